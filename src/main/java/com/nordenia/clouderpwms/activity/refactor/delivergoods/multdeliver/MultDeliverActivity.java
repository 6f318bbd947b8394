/*
 * Drives the scan-to-deliver screen: a typed or scanned order or tracking number goes to the
 * presenter, which looks up the order and returns the current order list for display. The list is
 * shown in an ExpandableListView whose groups are all expanded and cannot be collapsed by tapping.
 * Delivery confirmation, leaving with loaded orders and the return-shelf prompt each use an alert
 * dialog fragment that is shown, and later found, by the tag "dialog". The presenter is created in
 * initView and must exist before any listener or callback uses mPresenter.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.sendgood.MultSendGoodsAdapter;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsGroupEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.util.List;

public class MultDeliverActivity extends BaseActivity implements IMultDeliverContract.View, MultSendGoodsAdapter.setOnDeleteItemClick {

    private ImageView mBack;
    private Button mSubCommit;
    private EditText mInputOrder;
    private ImageButton mCameraScan;
    private TextView mHeaderTitle;
    private ExpandableListView mOrderList;
    IMultDeliverContract.Presenter mPresenter;
    private MultSendGoodsAdapter multSendGoodsAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mult_send_goods);
        mBack = findViewById(R.id.iv_header_back);
        mHeaderTitle = findViewById(R.id.tv_header_title);
        mSubCommit = findViewById(R.id.btn_submit);
        // The submit button is hidden; a manual submit is reached by pressing Enter on an empty
        // input, which invokes its click handler directly.
        mSubCommit.setVisibility(View.GONE);
        mInputOrder = findViewById(R.id.etxt_gs_code);
        mCameraScan = findViewById(R.id.imgBtnScan);
        mOrderList = findViewById(R.id.lv_sg_goods_list);
        // Keeps the one presenter instance used by every later call, since getPresenter builds a
        // new one each time it is called.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSubCommit.setOnClickListener(this);
        mCameraScan.setOnClickListener(this);
        mInputOrder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (isKeyEventEnter(actionId, keyEvent)) {
                    //先获取输入框输入的订单编号
                    code = mInputOrder.getText().toString().trim();
                    // The box is emptied at once so the next scan starts clean, whatever the query
                    // result.
                    mInputOrder.setText("");
                    // An empty Enter means the operator wants to deliver what is already loaded:
                    // callOnClick runs the listener even though the button is gone, which leads to
                    // the confirmation dialog in onClick.
                    if (code.isEmpty()) {
                        //调用发货方法
                        mSubCommit.callOnClick();

                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    //关闭软键盘

                    KeyboardUtil.closeKeyboard(MultDeliverActivity.this);
                }
                // Returning true consumes every editor action, so the default handling does not
                // also run.
                return true;
            }


        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mSubCommit.setText(R.string.confirm);
        mHeaderTitle.setText("扫描发货");
        mInputOrder.setText("");
        mInputOrder.setHint("请输入订单编号/物流单号");


        //初始化组合表
        multSendGoodsAdapter = new MultSendGoodsAdapter(this);
        // Registers this activity so delete taps on a group reach OnItemDeleteClick.
        multSendGoodsAdapter.setOnDeleteItemclickListenner(this);
        mOrderList.setAdapter(multSendGoodsAdapter);

        // Hiding the indicator and consuming group clicks keeps every order group open, matching
        // updataOrderList, which expands them all.
        mOrderList.setGroupIndicator(null);
        mOrderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });


    }


    @Override
    public void onClick(View view) {
        // Dispatches the three click listeners registered in setListener by view id.
        switch (view.getId()) {
            case R.id.iv_header_back:
                BackHandle();
                break;
            case R.id.btn_submit:
                submitDeliverOrder();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            default:
                break;
        }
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

    @Override
    public IMultDeliverContract.Presenter getPresenter() {
        return new MultDeliverPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Maps the presenter's busy flag to the shared loading dialog.
        if (active) {
            showLoadingDialog("正在加载中");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void OnItemDeleteClick(int position) {
        // position is the group index from the adapter; the presenter removes that order and sends
        // back the shortened list.
        mPresenter.deleteOrder(position);

    }

    private void BackHandle() {
        // The operator is warned only when orders are loaded, because confirming discards them
        // along with the screen.
        if (mPresenter.getOrderDetail() != null && mPresenter.getOrderDetail().size() > 0) {
            MyApplication.getInstance().showAlertDialogFragment("数据将丢失，确定返回吗？", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                @Override
                public void onClick(int id) {
                    // Button id 1 leaves with the slide-out animation, and id 0 only closes the
                    // dialog; the fragment is found by the same tag it was shown with.
                    switch (id) {
                        case 1:
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            break;
                        case 0:
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            break;
                    }
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * 提交发货订单
     */
    private void submitDeliverOrder() {
        // The presenter submits only after id 1, and it then posts the order form ids of every
        // loaded order.
        MyApplication.getInstance().showAlertDialogFragment("您正在进行发货操作，是否确认？", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 1:
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                        mPresenter.submitDeliverOrder();
                        break;
                    case 0:
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        this.code = code;

        // TextUtils.isEmpty also covers null, so any caller is guarded; an empty code plays the
        // fail sound and never reaches the presenter.
        if (TextUtils.isEmpty(code)) {
            MyApplication.getInstance().playFailSound();
            ToastUtil.show("请输入订单编号或快递单号");
            return;
        }

        mPresenter.queryDeliverOrder(code);
    }

    @Override
    public void updataOrderList(List<SendGoodsGroupEntity> list) {
        //更新adapter
        multSendGoodsAdapter.setData(list);
        multSendGoodsAdapter.notifyDataSetChanged();

        if (multSendGoodsAdapter == null || list.size() == 0)return;
        //展开所有的条目
        for (int i = 0; i < list.size(); i++) {
            mOrderList.expandGroup(i);
        }
    }

    @Override
    public void clearEdittext() {
        // Focus is requested so the next scan lands in the input box.
        mInputOrder.requestFocus();
        mInputOrder.setText("");
    }

    @Override
    public void showCreateReturnShelfDialog(List<String> tradeids) {
        final String[] tradeidArray = tradeids.toArray(new String[tradeids.size()]);
        String title = "";
        // The prompt follows the system setting: with return-shelf enabled the operator is asked
        // to create a return-shelf task, otherwise to cancel delivery. Both confirm paths call the
        // same presenter method.
        if (Common.getSystemConfigData().isIsopenreturnshelf()){
            title =  "订单异常，不能执行该操作，是否创建返架任务？";
        }else {
            title = "订单异常，不能执行该操作，是否取消发货？";
        }
        MyApplication.getInstance().showAlertDialogFragment(title, "确认", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int id) {
                // The dialog is dismissed after either choice, below the switch.
                switch (id) {
                    case 1:
                        mPresenter.createReturnShelfTask(tradeids);
                        break;
                    case 0:
                        break;
                }
                ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();

            }
        });
    }

    @Override
    public void showDeliverOrderSuccess(String result) {
        // Clearing the presenter data also pushes the emptied list back through updataOrderList,
        // so the screen resets before the toast appears.
        mPresenter.clearOrderData();
        Toast.makeText(MultDeliverActivity.this, result+" ", Toast.LENGTH_LONG).show();
    }
}
