/*
 * Shows one goods item at a time: a header with its details above a five-column grid of its order
 * cells. Quantities arrive from scans through updateGoodsInfo or from typing into a cell, and they
 * are written into the order cells of mCurrentGoodsDetail. Once every item in mGoodsList is
 * picked, the button submits a PickSecond log for every order vchcode. The host activity must
 * implement PickedGoodsCallback, which is told after each change and after a successful submit.
 * setDataList must run after the view exists and before completion can be detected, and
 * mMsgTipsDialog is shared by the confirm and message dialogs.
 */
package com.nordenia.clouderpwms.activity.refactor.secondarypick;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.log.LogModel;
import com.nordenia.clouderpwms.adapter.secondarypick.GridLayoutHeaderAdapter;
import com.nordenia.clouderpwms.entity.AddLogRequest;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.OperateType;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SecondaryPickGoodsFragment extends Fragment {
    /**
     * Taken from the host context in onAttach, so a host that does not implement the interface
     * fails there with a ClassCastException.
     */
    private PickedGoodsCallback mPickedCallback;
    RecyclerView recyclerView;
    Button btnSubmit;
    View header;
    GoodsDetailView goodsDetailView;
    GridLayoutHeaderAdapter mAdapter;
    /**
     * Full goods list from setDataList; it is null before that and after a successful submit, and
     * isAllGoodsPicked then reports false.
     */
    List<PickDetailReturnEntity> mGoodsList;
    /**
     * The goods currently on screen; null means nothing is shown, so the button click does nothing
     * until a goods item is loaded.
     */
    PickDetailReturnEntity mCurrentGoodsDetail;
    PickDetailEntity mOriginOrderDetail;
    public interface PickedGoodsCallback {
        void onGoodsPicked();
        void onPickedDone();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPickedCallback= (PickedGoodsCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_secondarypick_goods, container, false);
        recyclerView = root.findViewById(R.id.recycle_cell);
        btnSubmit= root.findViewById(R.id.btn_submit);
        // The label changes to "完成" only in updatePickedPageInfo, once all goods are picked.
        btnSubmit.setText("下一个");
        header = inflater.inflate(R.layout.header_goods_detail, null);
        goodsDetailView = header.findViewById(R.id.goods_detail);
        mAdapter = new GridLayoutHeaderAdapter(header, mCurrentGoodsDetail);
        setListener();
        recyclerView.setAdapter(mAdapter);
        final GridLayoutManager manager =
                new GridLayoutManager(getContext(), 5);
        // The header spans all five columns and each order cell takes one, so the cells wrap in
        // rows of five below the header.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        return root;
    }

    private void setListener(){
        mAdapter.setOnItemClickListener(new GridLayoutHeaderAdapter.OnItemClickListener() {
            @Override
            public void onCellClick(int position) {
                showNumInputDialog(position);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: submit when everything is picked; otherwise ask to
                // force-complete an unfinished current item; otherwise refresh and clear the page
                // for the next scan.
                if(isAllGoodsPicked()){
                    submitData();
                }else{
                    if(mCurrentGoodsDetail == null){
                        return;
                    }
                    if(!mCurrentGoodsDetail.isPickedDone()){
                        showContinueDialog("点击完成，该商品所有格子会标记完成。确认所有格子分拣完成？",null);
                    }else {
                        updatePickedPageInfo();
                        clearGoodsPageInfo();

                    }
                }
            }
        });
    }
    ProgressDialog mLoadingDialog;

    private void submitData(){
        showLoadingDialog("正在提交");
        // The network call runs on the IO scheduler and its result is handled on the main thread,
        // because the handlers touch views and dialogs.
        LogModel.addLogs(getSubmitData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Result<Object>>() {
            @Override
            public void onNext(Result<Object> result) {
                hiddenLoadingDialog();
                // Dropping the order and the list means a new setDataList is needed before the
                // next batch can complete or submit.
                mOriginOrderDetail = null;
                mGoodsList = null;
                clearGoodsPageInfo();
                mPickedCallback.onPickedDone();
                btnSubmit.setText("下一个");
                showMsgDialog("","二次分拣完成");
            }

            @Override
            public void onError(Throwable e) {
                hiddenLoadingDialog();
                showMsgDialog("",e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Created once, not cancelable, and reused; it is shown only while the fragment is not hidden.
     */
    protected void showLoadingDialog(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getContext(), R.style.CustomDialog);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(message);
        if (!isHidden())
            mLoadingDialog.show();
    }

    /**
     * Dismissed only if it is showing and the fragment is not hidden, so a dialog opened before
     * the fragment was hidden stays up.
     */
    protected void hiddenLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isHidden())
            mLoadingDialog.dismiss();
    }
    /**
     * Collects one vchcode per order in mOriginOrderDetail, so setDataList must have supplied that
     * detail first.
     */
    private AddLogRequest getSubmitData(){
        AddLogRequest request=new AddLogRequest();
        List<String> vchcodes=new ArrayList<>();
        for(PickOrderEntity d:mOriginOrderDetail.getDetails()){
            vchcodes.add(d.getVchcode());
        }
        request.setVchcodes(vchcodes);
        request.setOperationlogtype(OperateType.PickSecond);
        request.setContent("完成");
        return request;
    }
    /**
     * Resets the header view, the current goods and the grid together, so no cells stay visible
     * for a goods item that is no longer current.
     */
    public void clearGoodsPageInfo(){
        goodsDetailView.clearGoodsInfo();
        mCurrentGoodsDetail = null;
        mAdapter.setData(null);
    }
    /**
     * goods is the item to switch to after confirming; it is null when the call comes from the
     * button, which only completes the current item.
     */
    public void showContinueDialog(String msg,PickDetailReturnEntity goods){

        /*-----------显示弹窗-----------*/
        if (mMsgTipsDialog == null)
            mMsgTipsDialog = new MsgShowDialog(getContext());

        mMsgTipsDialog.setMsgDilogInfo(msg, true, "确认", "取消");
        mMsgTipsDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1
                        .getIndex()) {
                    // fillOrderQty must run before clearGoodsPageInfo, because it reads
                    // mCurrentGoodsDetail and clearing sets that to null.
                    fillOrderQty();
                    updatePickedPageInfo();
                    clearGoodsPageInfo();
                    // mCurrentGoodsDetail is now null, so updateGoodsInfo skips both the scan
                    // branch and the unfinished-item check and loads goods directly.
                    if(goods!=null)
                    updateGoodsInfo(goods,false,1);
                }

            }
        });
        mMsgTipsDialog.show();
    }
    /**
     * Sets each cell's picked count to its required qty, so every cell of the current goods counts
     * as done.
     */
    private void fillOrderQty() {
        for(OrderIndexSkuQtyEntity d : mCurrentGoodsDetail.orderNumber){
            d.setPicked(d.getQty());
        }
    }
    private MsgShowDialog mMsgTipsDialog;

    /**
     * 显示弹窗
     * @param title     标题
     * @param msg       信息
     */
    public void showMsgDialog(String title, String msg) {

        /*-----------显示弹窗-----------*/
        if (mMsgTipsDialog != null) {
            // This may be the dialog that showContinueDialog reuses; it is discarded here, so the
            // next confirm builds a fresh one.
            mMsgTipsDialog.dismiss();
            mMsgTipsDialog = null;
        }

        mMsgTipsDialog = new MsgShowDialog(this.getContext());

        // Title and message are joined without a separator; the callers here pass an empty title.
        String strMsg = title + msg;

        mMsgTipsDialog.setMsgDilogInfo(strMsg, true, "确认");

        // The dialog is shown only if MyApplication reports the host activity class as live.
        if (MyApplication.getInstance().isliveActivity(getActivity().getClass())) {
            mMsgTipsDialog.show();
        }
    }
    private CommonCreateInputDialog mDialog;
    /**
     * position indexes the current goods' orderNumber list directly. Typed input must equal the
     * cell's qty exactly: with qty 3, entering 2 shows an error toast and changes nothing, while
     * entering 3 sets picked to 3. Empty or non-digit input just closes the dialog.
     */
    private void showNumInputDialog(int position){
        OrderIndexSkuQtyEntity orderIndex = mCurrentGoodsDetail.getOrderNumber().get(position);
        // The hint shows the required qty cast to int, so any fractional part is dropped.
        String num = "" + (int) orderIndex.getQty();
        if(mDialog == null)
            mDialog=new CommonCreateInputDialog(getContext(),false);
        mDialog.setTitleAndHint("请输入数量 ", num);
        // The callback is replaced on every call, so the reused dialog always acts on the cell
        // that was just tapped.
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String value) {
                if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
                    int count = Integer.parseInt(value);
                    if (orderIndex.getQty() != count) {
                        ToastUtil.show("数量录入错误");
                        return;
                    }
                    orderIndex.setPicked(count);
                    updatePickedPageInfo();
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }
    /**
     * Touches btnSubmit, so it can only run after onCreateView; it resets the label for the new
     * batch.
     */
    public void setDataList(PickDetailEntity detailEntity,List<PickDetailReturnEntity> dataList){
        btnSubmit.setText("下一个");
        mOriginOrderDetail = detailEntity;
        mGoodsList = dataList;
    }

    /**
     * null clears the page. A scan of the current SKU adds count to its cells; the total is
     * checked first, so with picked 4 of qty 5 a count of 2 is rejected. A different goods item
     * while the current one is partly but not fully picked asks for confirmation first, and that
     * goods is loaded after confirming.
     */
    public void updateGoodsInfo(PickDetailReturnEntity goods,boolean isScan,int count){
        if(goods == null) {
            clearGoodsPageInfo();
            return;
        }
        //单个商品扫码
        if(isScan && mCurrentGoodsDetail != null && goods.getBaseunitskuid().equals(mCurrentGoodsDetail.getBaseunitskuid())){
            if(mCurrentGoodsDetail.getPicked()+count > mCurrentGoodsDetail.getQty()){
                ToastUtil.show("数量大于应拣数量！");
                return;
            }
            if(mCurrentGoodsDetail.getPicked()+count<=mCurrentGoodsDetail.getQty()){
                fillOrderIndex(count);
            }
            // The scan branch returns here, so the header details are not redrawn for a repeat
            // scan of the same SKU.
            mAdapter.setData(goods);
            updatePickedPageInfo();
            return;
        }
        if(mCurrentGoodsDetail != null && mCurrentGoodsDetail.getOrderHadPicked() > 0 && !mCurrentGoodsDetail.isPickedDone()){
            showContinueDialog("点击完成，该商品所有格子会标记完成。确认所有格子分拣完成？",goods);
            return;
        }
        // A goods item that is already done is still made current after the message, so its cells
        // can be viewed.
        if(goods.isPickedDone()){
            showMsgDialog("","该商品已经分拣完成");
        }
        mCurrentGoodsDetail = goods;
        updateGoodsDetailInfo(goods);
        mAdapter.setData(goods);
        updatePickedPageInfo();
    }

    private void updateGoodsDetailInfo(PickDetailReturnEntity goodsDetail){
        goodsDetailView.setmGoodsName(goodsDetail.getPtypefullname());
        goodsDetailView.setGoodsColor(goodsDetail.getPropname1());
        goodsDetailView.setGoodsSize(goodsDetail.getPropname2());
        goodsDetailView.setGoodsStandard(goodsDetail.getStandard());
        goodsDetailView.setGoodsNumber(goodsDetail.getPtypecode());
        goodsDetailView.setGoodsUnit("",false);
        goodsDetailView.setGoodsImage(goodsDetail.getImageurl());
    }
    /**
     * 填充订单的数量数据
     */
    private void fillOrderIndex(int count){
        // Fills only the first cell that is not done, and a count too large for that cell is
        // rejected rather than split. With cells qty 2 and 3, picked 2 and 1, a count of 1 skips
        // the first cell and makes the second 2; a count of 3 on the second cell (1+3 > 3) only
        // shows a toast.
        for(int i = 0; i< mCurrentGoodsDetail.orderNumber.size(); i++){
            OrderIndexSkuQtyEntity orderIndex = mCurrentGoodsDetail.orderNumber.get(i);
            //当前格子已拣完 查找下一格子
            if(orderIndex.isPickedDone()){
                // Reached only when the last cell is done, meaning every cell was passed over.
                if(i >= mCurrentGoodsDetail.orderNumber.size() -1){
                    ToastUtil.show("该商品已拣完");
                    return;
                }
                continue;
            }
            //已拣完数量大于订单数量 返回
            if(orderIndex.getPicked()+count > orderIndex.getQty()){
                ToastUtil.show("数量大于应拣数量");
                return;
            }
            if(orderIndex.getPicked()+count <= orderIndex.getQty()){
                orderIndex.setPicked(orderIndex.getPicked()+count);
                return;
            }

        }
    }

    /**
     * The host is notified on every change; the label is only ever set to "完成" here and never set
     * back.
     */
    private void updatePickedPageInfo(){
        mPickedCallback.onGoodsPicked();
        if(isAllGoodsPicked()){
            btnSubmit.setText("完成");
        }
    }
    /**
     * A null list counts as not done, but an empty list counts as all picked because the loop
     * finds nothing unfinished.
     */
    private boolean isAllGoodsPicked(){
        if(mGoodsList == null)
            return false;
        for(PickDetailReturnEntity goodsEntity : mGoodsList){
            if(!goodsEntity.isPickedDone()){
                return false;
            }
        }
        return true;
    }

    private int getGoodsPosition(String skuid){
        if(mGoodsList == null)
            return -1;
        for(int index =0; index < mGoodsList.size() -1; index++){
            if(mGoodsList.get(index).getBaseunitskuid().equals(skuid)){
                return index;
            }
        }
        return -1;
    }
}
