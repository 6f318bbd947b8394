/*
 * Settings screen where the logged-in user chooses how picking works: novice or proficient with
 * one of three proficient sub-modes, a single-item pick mode, and a collection-area pick way.
 * processLogic first sets the radio buttons from the saved login info, then attaches listeners.
 * Every later check change goes to the presenter, which stores it in the database and in the login
 * info. The listeners uncheck the other button by hand, so novice and proficient, and the two
 * single-item buttons, stay exclusive. When suspended pick data exists, the collection-area radios
 * are blocked and a tap explains why.
 */
package com.nordenia.clouderpwms.activity.refactor.config.pick;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;

import java.util.List;

public class ProficiencySetActivity extends BaseActivity implements IProficiencySetContract.View{
    IProficiencySetContract.Presenter mPresenter;
    private RadioButton freshCb;
    private RadioButton profiCb;
    private RadioButton singleFreshCb, singleMultiCb;//单品拣货方式 单品拣货 和单品多件拣货
    //按货位拣货 按商品拣货 特殊拣货
    private RadioButton onlyShelfCb, onlyGoodsCb, massPickCb,
            massPickCollect, onlyGoodsCollect;
    RadioGroup radioGroup, radioGroupCollect;
    CustomLinearLayout collectLinerLayout;
    private TextView title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proficiency_set);
        singleFreshCb = (RadioButton) findViewById(R.id.rb_single_fresh);
        singleMultiCb = (RadioButton) findViewById(R.id.rb_single_proficiency);
        radioGroupCollect = (RadioGroup) findViewById(R.id.radio_group_collect);
        freshCb = (RadioButton) findViewById(R.id.rb_fresh);
        profiCb = (RadioButton) findViewById(R.id.rb_proficiency);
        title = (TextView) findViewById(R.id.tv_header_title);

        onlyShelfCb = (RadioButton) findViewById(R.id.radio_only_shelf);
        onlyGoodsCb = (RadioButton) findViewById(R.id.radio_only_goods);
        massPickCb = (RadioButton) findViewById(R.id.radio_mass_pick);
        massPickCollect = (RadioButton) findViewById(R.id.radio_mass_pick_collect);
        onlyGoodsCollect = (RadioButton) findViewById(R.id.radio_only_goods_collect);
        collectLinerLayout = (CustomLinearLayout) findViewById(R.id.ll_radio);

        radioGroup =(RadioGroup)findViewById(R.id.radio_group);

        // getPresenter builds a new presenter on each call, so this one instance is kept and
        // shared by all the listeners.
        mPresenter=getPresenter();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        freshCb.setOnCheckedChangeListener(onCheckedChangeListener);
        profiCb.setOnCheckedChangeListener(onCheckedChangeListener);

        findViewById(R.id.re_fresh).setOnClickListener(onClickListener);
        findViewById(R.id.re_proficiency).setOnClickListener(onClickListener);

        radioGroup.setOnCheckedChangeListener(groupOnCheckedChangeListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("拣货设置");
        // The login info is read once here; the listeners re-read it through Common.getLoginInfo
        // for each save.
        final UserEntity userEntity= Common.getLoginInfo();
        // Any suspended pick data locks the collection-area choice: the layout then swallows the
        // touches meant for its radios.
        final List hangDatas=ComHangDataSaveHelper.getHangeDataList();
        if (hangDatas!=null&&hangDatas.size()>0){
            collectLinerLayout.setIntercept(true);
        }

        // The collection-area radios follow the saved batch flag: true selects mass pick, false
        // selects goods-only.
        if (userEntity.isCollectPickBatch()){
            onlyGoodsCollect.setChecked(false);
            massPickCollect.setChecked(true);
        }else {
            onlyGoodsCollect.setChecked(true);
            massPickCollect.setChecked(false);
        }

        // Each proficient pick type checks the proficient button and its sub-option; any other
        // value, including the novice type, falls back to novice with no sub-option selected.
        if (CommonType.PICK_ONLY_GOODS.equals(userEntity.getPickType())){
            freshCb.setChecked(false);
            profiCb.setChecked(true);
            onlyGoodsCb.setChecked(true);

        }else if (CommonType.PICK_ONLY_SHELF.equals(userEntity.getPickType())){
            freshCb.setChecked(false);
            profiCb.setChecked(true);
            onlyShelfCb.setChecked(true);

        }else if (CommonType.PICK_MASS.equals(userEntity.getPickType())){
            freshCb.setChecked(false);
            profiCb.setChecked(true);
            massPickCb.setChecked(true);

        }else {
            freshCb.setChecked(true);
            profiCb.setChecked(false);
            radioGroup.clearCheck();
        }

        // A single pick type that matches neither constant leaves both single-item buttons as the
        // layout set them.
        if (CommonType.SINGLE_FRESHMAN_PICK.equals(userEntity.getSinglePickType())){
            singleFreshCb.setChecked(true);
            singleMultiCb.setChecked(false);
        }else if(CommonType.SINGLE_MULTI_PICK.equals(userEntity.getSinglePickType())){
            singleMultiCb.setChecked(true);
            singleFreshCb.setChecked(false);
        }


        // Attaching these listeners again replaces the ones from setListener with the same
        // objects; the single-item rows, their buttons and the collection group get their
        // listeners only here.
        freshCb.setOnCheckedChangeListener(onCheckedChangeListener);
        profiCb.setOnCheckedChangeListener(onCheckedChangeListener);

        findViewById(R.id.re_fresh).setOnClickListener(onClickListener);
        findViewById(R.id.re_proficiency).setOnClickListener(onClickListener);

        findViewById(R.id.re_single_fresh).setOnClickListener(onClickListener);
        findViewById(R.id.re_single_proficiency).setOnClickListener(onClickListener);

        radioGroup.setOnCheckedChangeListener(groupOnCheckedChangeListener);

        singleFreshCb.setOnCheckedChangeListener(singleOnCheckedChangeListener);
        singleMultiCb.setOnCheckedChangeListener(singleOnCheckedChangeListener);
        radioGroupCollect.setOnCheckedChangeListener(collectPickGroupChangeListener);
        // With interception on, taps on the radios arrive here instead, and the dialog asks the
        // user to finish the suspended tasks before changing the mode.
        collectLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hangDatas!=null&&hangDatas.size()>0){
                    showMsgDialog("拣货有挂起任务！","请先完成后更改拣货模式");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back just finishes the screen; each choice has already been saved as it was made.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A tap on a whole row checks its radio, which fires the check-change listeners that save the
     * choice; other ids are ignored.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.re_fresh://点击整个布局
                    freshCb.setChecked(true);
                    break;
                case R.id.re_proficiency:
                    profiCb.setChecked(true);
                    break;
                case R.id.re_single_fresh:
                    singleFreshCb.setChecked(true);
                    break;
                case R.id.re_single_proficiency:
                    singleMultiCb.setChecked(true);
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton radio, boolean checked) {
            // Choosing novice saves proficiency false with the shelf-and-goods type, then clears
            // the sub-options; clearCheck fires the group listener, but with no sub-option checked
            // it saves nothing.
            if (radio.getId()==R.id.rb_fresh&&checked){        //点的是新手模式
                Log.d("选中父radio","新手");
                //保存新手配置
                mPresenter.updateProficiency(Common.getLoginInfo().getId(),false, CommonType.PICK_SHELF_AND_GOODS);
                profiCb.setChecked(false);
                radioGroup.clearCheck();
            }else if (radio.getId()==R.id.rb_proficiency&&checked){
                Log.d("选中父radio","熟手");
                freshCb.setChecked(false);
                if (onlyGoodsCb.isChecked()){
                    radioGroup.check(R.id.radio_only_goods);
                }else if (onlyShelfCb.isChecked()){
                    radioGroup.check(R.id.radio_only_shelf);
                }else if (massPickCb.isChecked()){
                    radioGroup.check(R.id.radio_mass_pick);
                }
            }
        }
    };

    CompoundButton.OnCheckedChangeListener singleOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only the newly checked button acts; the unchecked one also fires with b false and is
            // ignored, so each switch saves once.
            if (compoundButton.getId() == R.id.rb_single_fresh && b) {//选择单品拣货
                //保存单品拣货配置
                mPresenter.updateSinglePicType(Common.getLoginInfo().getId(), CommonType.SINGLE_FRESHMAN_PICK);
                singleMultiCb.setChecked(false);
            }else if (compoundButton.getId() == R.id.rb_single_proficiency
                    && b) {
                singleFreshCb.setChecked(false);
                mPresenter.updateSinglePicType(Common.getLoginInfo().getId(), CommonType.SINGLE_MULTI_PICK);
            }
        }
    };

    RadioGroup.OnCheckedChangeListener groupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group decides by which sub-option is checked, not by checkedId, so the -1 from
            // clearCheck saves nothing. Picking a sub-option while novice is on first checks the
            // proficient button, whose listener unchecks novice. It then saves proficiency true
            // with the matching type.
            if (onlyShelfCb.isChecked()){//按货位拣货
                Log.d("选中的子raido","只扫货位");
                if (!profiCb.isChecked()){
                    profiCb.setChecked(true);
                }
                //保存只扫货位设置
                mPresenter.updateProficiency(Common.getLoginInfo().getId(), true, CommonType.PICK_ONLY_SHELF);
                freshCb.setChecked(false);

            } else if (onlyGoodsCb.isChecked()) {
                Log.d("选中的子raido","只扫商品");
                if (!profiCb.isChecked()){
                    profiCb.setChecked(true);
                }
                //保存按商品拣货设置
                mPresenter.updateProficiency(Common.getLoginInfo().getId(), true, CommonType.PICK_ONLY_GOODS);
                freshCb.setChecked(false);

            }else if (massPickCb.isChecked()){
                if (!profiCb.isChecked()){
                    profiCb.setChecked(true);
                }
                //保存特殊拣货设置
                mPresenter.updateProficiency(Common.getLoginInfo().getId(), true, CommonType.PICK_MASS);
                freshCb.setChecked(false);
            }
        }
    };

    RadioGroup.OnCheckedChangeListener collectPickGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Goods-only saves batch false and mass pick saves batch true; with neither checked,
            // nothing is saved.
            if (onlyGoodsCollect.isChecked()) {
                //保存集货区拣货方式
                mPresenter.updateCollectPickWay(Common.getLoginInfo().getId(), false);
            } else if (massPickCollect.isChecked()) {
                mPresenter.updateCollectPickWay(Common.getLoginInfo().getId(), true);
            }

        }
    };

    @Override
    public IProficiencySetContract.Presenter getPresenter() {
        return new ProficiencySetPresenter();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active){
            showLoadingDialog("正在加载");
        }else {
            hiddenLoadingDialog();
        }
    }
}
