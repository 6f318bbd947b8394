/*
 * Shows a fixed menu of pick task types and fills in how many tasks each type has; each entry has
 * a label, a pick type number, a color and an icon. initView builds the menu and the adapter over
 * the shared mWaveTypeList. Every onResume then asks the presenter for counts, which arrive in
 * showTaskCount and are written into those same entries before the adapter is notified. Tapping an
 * entry either hands the chosen name and pick type back to the caller as a result or opens a new
 * screen with them, depending on how this one was launched.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasktype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.stockout.WaveTypeAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveTypeEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickTaskTypeActivity extends BaseActivity implements IPickTaskTypeContract.View, HFAdapter.OnItemClickListener {

    private RecyclerView mWaveTypeRecyclerView;
    /**
     * Menu entries shared with the adapter; built once in initWaveTypeList and later updated in
     * place by showTaskCount, with the pick type -1 entry always last.
     */
    private List<WaveTypeEntity> mWaveTypeList = new ArrayList<>();
    private WaveTypeAdapter mAdapter;
    private ImageView mBack;
    private TextView mTitle;
    private IPickTaskTypeContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wave_type);
        // getPresenter returns a new presenter while mPresenter is still null, so this assignment
        // fixes the one instance that onResume later uses.
        mPresenter = getPresenter();
        mBack = findViewById(R.id.iv_header_back);

        mTitle = findViewById(R.id.tv_header_title);

        mWaveTypeRecyclerView = findViewById(R.id.rc_wave);
        initWaveTypeList();

        mAdapter = new WaveTypeAdapter(this,mWaveTypeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mWaveTypeRecyclerView.setLayoutManager(linearLayoutManager);
        mWaveTypeRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        // onClick finishes the screen for any view, and the back icon is the only view registered
        // here.
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getTaskCount();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);

        mTitle.setText(R.string.wave_type);
    }

    @Override
    public void showTaskCount(List<PickCountResEntity> list) {
        // A null or empty response leaves all counts from the previous load untouched.
        if(null == list || list.size() == 0)return;
        // Counts are not reset first, so a type absent from this response keeps its earlier value.
        // Example: a response of type 0 with 3, type 1 with 2 and type 7 with 4 sets entries 0 and
        // 1 to 3 and 2, finds no entry for type 7, and still adds it to total, giving 9.
        int total = 0;
        for(PickCountResEntity pickCountResEntity : list){
            total += pickCountResEntity.getCount();
            for(WaveTypeEntity waveTypeEntity : mWaveTypeList){
                if(pickCountResEntity.getPickType() == waveTypeEntity.getPickType()){
                    waveTypeEntity.setCount(pickCountResEntity.getCount());
                    break;
                }
            }
        }
        // The last entry is the pick type -1 one, so it gets the sum of every returned count,
        // including types with no menu entry.
        mWaveTypeList.get(mWaveTypeList.size() - 1).setCount(total);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public IPickTaskTypeContract.Presenter getPresenter() {
        return mPresenter != null ? mPresenter : new PickTaskTypePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        if (loading) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    private void initWaveTypeList() {
        mWaveTypeList.clear();
        // When this config flag is set, only the final pick type -1 entry is built, so
        // showTaskCount just fills in its total.
        if(!Common.getSystemConfigData().isNotshowwavelist()){
            mWaveTypeList.add(BuildTaskTypeItem("单行(汇总拣货)",0,R.color.single_color,R.drawable.single));
            mWaveTypeList.add(BuildTaskTypeItem("多行(格子拣货)",1,R.color.mult_lines_color,R.drawable.mult));
            mWaveTypeList.add(BuildTaskTypeItem("按单(汇总拣货)",2,R.color.title_bar,R.drawable.order));
            mWaveTypeList.add(BuildTaskTypeItem("热销爆款(汇总拣货)",3,R.color.hot_color,R.drawable.hotsingle));
            mWaveTypeList.add(BuildTaskTypeItem("手工创建(格子拣货)",5,R.color.possible_result_points,R.drawable.allwave));
        }
        mWaveTypeList.add(BuildTaskTypeItem("所有波次",-1,R.color.possible_result_points,R.drawable.other));
    }

    private WaveTypeEntity BuildTaskTypeItem(String waveName, int pickType, int colorRes, int drawableResId){
        WaveTypeEntity waveTypeEntity = new WaveTypeEntity();
        waveTypeEntity.setPickType(pickType);
        waveTypeEntity.setCount(0);
        waveTypeEntity.setmColorRes(colorRes);
        waveTypeEntity.setDrawableResId(drawableResId);
        waveTypeEntity.setmWaveName(waveName);
        return waveTypeEntity;
    }

    @Override
    public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        // A fromwavelist extra equal to "true" makes this screen a picker: the tapped entry's name
        // and pick type go back with result code 1.
        if(null != getIntent().getStringExtra("fromwavelist") &&
                getIntent().getStringExtra("fromwavelist").equals("true")){
            Intent intent = new Intent();
            intent.putExtra("wave",mWaveTypeList.get(position).getmWaveName());
            intent.putExtra("wavetype",mWaveTypeList.get(position).getPickType());
            PickTaskTypeActivity.this.setResult(1,intent);
            finish();
            return;
        }

        Intent intent = new Intent(this, PickTaskTypeActivity.class);
        intent.putExtra("wave",mWaveTypeList.get(position).getmWaveName());
        intent.putExtra("wavetype",mWaveTypeList.get(position).getPickType());
        startActivity(intent);
    }
}
