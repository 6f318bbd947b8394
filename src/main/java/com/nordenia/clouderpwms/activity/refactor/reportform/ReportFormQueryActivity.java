/*
 * Shows a warehouse report screen: sales figures and rank, five horizontal progress bars for order
 * stages, and three arc gauges for stock flows. initView looks up every widget and obtains a
 * presenter, setListener wires the back button and custom centre drawing for the arcs, and
 * processLogic sets the title and asks the presenter to load data. The presenter answers through
 * showReportForm, which writes texts, computes percentages with getPercent and stores the arc
 * totals in three string fields that the arc draw callbacks read later.
 */
package com.nordenia.clouderpwms.activity.refactor.reportform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.czp.library.ArcProgress;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReprotFormEntity;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

public class ReportFormQueryActivity extends BaseActivity
        implements IReportFormQueryContract.View {
    /**
     * All widget fields are null until initView runs, so setListener and showReportForm depend on
     * it having run first.
     */
    private TextView mSaleCounts, mSalesTotals, mRank;
    private ProgressBar mPbPrintBills, mPbPick, mPbExamGoods, mPbWeigh, mPbDeliver;
    private TextView mPrintedBillsCount, mUnPrintBillsCount, mPickedCount, mUnPickedCount,
            mExamedCount, mUnExamedCount, mAlreadyWeightedCount, mNotWeighedCount,
            mDelivedCount, mUnDelivedCount, mReceiptedCount, mUnReceipCount,
            mReplenshCount, mUnReplenshCount, mReturnCount, mUnReturnCount;
    private ImageView mBack;
    private TextView mTitle;
    private ArcProgress mApReceip, mApReplensh, mApReturnShelf;
    private LinearLayout mInLabraryLayout, mLayInStock;

    /**
     * Totals shown in the centre of each arc; they start empty, so before data arrives the arcs
     * draw only their label, and showReportForm overwrites them.
     */
    private String mReceiptedTotal = "";
    private String mReplenshTotal = "";
    private String mReturnShelfTotal = "";

    private IReportFormQueryContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_form_query);
        mSaleCounts = getViewById(R.id.tv_report_form_sales);
        mSalesTotals = getViewById(R.id.tv_report_form_sales_total);
        mLayInStock = getViewById(R.id.lay_instock);
        mRank = getViewById(R.id.tv_report_form_rank);

        mPbPrintBills = getViewById(R.id.pb_print_bills);
        mPrintedBillsCount = getViewById(R.id.tv_printed_counts);
        mUnPrintBillsCount = getViewById(R.id.tv_unprint_counts);

        mPbPick = getViewById(R.id.pb_pick);
        mPickedCount = getViewById(R.id.tv_picked_counts);
        mUnPickedCount = getViewById(R.id.tv_unpick_counts);

        mPbExamGoods = getViewById(R.id.pb_examed);
        mExamedCount = getViewById(R.id.tv_examed_counts);
        mUnExamedCount = getViewById(R.id.tv_unexamed_counts);

        mPbWeigh = getViewById(R.id.pb_weigh);
        mAlreadyWeightedCount = getViewById(R.id.tv_weight_counts);
        mNotWeighedCount = getViewById(R.id.tv_unweight_counts);

        mPbDeliver = getViewById(R.id.pb_deliver);
        mDelivedCount = getViewById(R.id.tv_delivered_counts);
        mUnDelivedCount = getViewById(R.id.tv_undelivered_counts);

        mReceiptedCount = getViewById(R.id.tv_receipt_counts);
        mApReceip = getViewById(R.id.in_stock_report);
        mUnReceipCount = getViewById(R.id.tv_unreceipt_counts);

        mApReplensh = getViewById(R.id.replenish_report);
        mReplenshCount = getViewById(R.id.tv_plensh_counts);
        mUnReplenshCount = getViewById(R.id.tv_unplensh_counts);

        mApReturnShelf = getViewById(R.id.return_shelf_report);
        mReturnCount = getViewById(R.id.tv_finish_return_counts);
        mUnReturnCount = getViewById(R.id.tv_unfinish_return_counts);

        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);

        mInLabraryLayout = getViewById(R.id.ll_in_library);

        // getPresenter builds a new presenter on each call, so this stored instance is the one
        // whose requests feed this view.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        // Replaces the gauge's centre content with two lines: the total from mReceiptedTotal below
        // centre and a fixed label above it; the field is read at draw time, so later updates
        // appear on the next redraw.
        mApReceip.setOnCenterDraw(new ArcProgress.OnCenterDraw() {
            @Override
            public void draw(Canvas canvas, RectF oval, float centerX, float centerY, float radius, int progress) {
                // A new Paint is allocated on every draw call; size 20 sets the text height, while
                // the stroke width does not affect filled text.
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setStrokeWidth(35f);
                textPaint.setTextSize(20f);

                float textWidth1 = textPaint.measureText(mReceiptedTotal);
                // Subtracting half the measured width centres the string horizontally on the arc.
                float xPos1 = centerX - textWidth1 / 2;
                // ascent is negative and descent positive, so this shifts the baseline to centre
                // the text vertically; with ascent -18 and descent 5, yPos = centerY + 6.5.
                float yPos = centerY - ((textPaint.descent() + textPaint.ascent()) / 2);
                textPaint.setColor(getResources().getColor(R.color.black));
                // Total is drawn 20 px below the centred baseline and the label 10 px above it,
                // stacking label over number.
                canvas.drawText(mReceiptedTotal, xPos1, yPos + 20, textPaint);

                float textWidth2 = textPaint.measureText("总量");
                float xPos2 = centerX - textWidth2 / 2;
                textPaint.setColor(getResources().getColor(R.color.MainMenuTextColor));
                canvas.drawText("总量", xPos2, yPos - 10, textPaint);
            }
        });

        // Same layout as the receipt gauge, reading mReplenshTotal and a different label.
        mApReplensh.setOnCenterDraw(new ArcProgress.OnCenterDraw() {
            @Override
            public void draw(Canvas canvas, RectF oval, float centerX, float centerY, float radius, int progress) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setStrokeWidth(35f);
                textPaint.setTextSize(20f);

                float textWidth1 = textPaint.measureText(mReplenshTotal);
                float xPos1 = centerX - textWidth1 / 2;
                float yPos = centerY - ((textPaint.descent() + textPaint.ascent()) / 2);
                textPaint.setColor(getResources().getColor(R.color.black));
                canvas.drawText(mReplenshTotal, xPos1, yPos + 20, textPaint);

                float textWidth2 = textPaint.measureText("补货总量");
                float xPos2 = centerX - textWidth2 / 2;
                textPaint.setColor(getResources().getColor(R.color.MainMenuTextColor));
                canvas.drawText("补货总量", xPos2, yPos - 10, textPaint);
            }
        });

        // Same layout again, reading mReturnShelfTotal.
        mApReturnShelf.setOnCenterDraw(new ArcProgress.OnCenterDraw() {
            @Override
            public void draw(Canvas canvas, RectF oval, float centerX, float centerY, float radius, int progress) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setStrokeWidth(35f);
                textPaint.setTextSize(20f);

                float textWidth1 = textPaint.measureText(mReturnShelfTotal);
                float xPos1 = centerX - textWidth1 / 2;
                float yPos = centerY - ((textPaint.descent() + textPaint.ascent()) / 2);
                textPaint.setColor(getResources().getColor(R.color.black));
                canvas.drawText(mReturnShelfTotal, xPos1, yPos + 20, textPaint);

                float textWidth2 = textPaint.measureText("返架总量");
                float xPos2 = centerX - textWidth2 / 2;
                textPaint.setColor(getResources().getColor(R.color.MainMenuTextColor));
                canvas.drawText("返架总量", xPos2, yPos - 10, textPaint);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("报表");
        // The request is asynchronous; the widgets keep their layout defaults until showReportForm
        // is called back.
        mPresenter.getReportForm();
        // Both the in-library section and the in-stock layout are hidden here regardless of the
        // data that arrives.
        mInLabraryLayout.setVisibility(View.GONE);
        mLayInStock.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in setListener.
        if (v.getId() == R.id.iv_header_back) {
            finish();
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
    public IReportFormQueryContract.Presenter getPresenter() {
        // Passes this activity as the view the presenter reports to.
        return new ReportFormQueryPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // true shows a modal loading dialog with a fixed message; false dismisses it.
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showReportForm(ReprotFormEntity data) {
        // Sales values arrive already converted to strings by the presenter, so they are set
        // directly.
        mSaleCounts.setText(data.getSalescounts());
        mSalesTotals.setText(data.getSalestotalcounts());
        // Rank is wrapped in the "第…名" ordinal pattern, e.g. level 3 becomes 第3名.
        mRank.setText("第" + data.getStockrank() + "名");

        // Each stage's total is done plus not done; e.g. 30 printed and 10 unprinted gives
        // getPercent(30, 40) = 75.
        int value = getPercent(data.getPrintedscounts(), data.getPrintedscounts() + data.getNotprintedcounts());
        mPbPrintBills.setProgress(value);
        // Integer counts go through String.valueOf because TextView.setText(int) would treat the
        // number as a string resource id.
        mPrintedBillsCount.setText(String.valueOf(data.getPrintedscounts()));
        mUnPrintBillsCount.setText(String.valueOf(data.getNotprintedcounts()));

        value = getPercent(data.getPickedcounts(), data.getPickedcounts() + data.getNotpickcounts());
        mPbPick.setProgress(value);
        mPickedCount.setText(String.valueOf(data.getPickedcounts()));
        mUnPickedCount.setText(String.valueOf(data.getNotpickcounts()));
        value = getPercent(data.getExamedcounts(), data.getExamedcounts() + data.getNotexamedcounts());
        mPbExamGoods.setProgress(value);
        mExamedCount.setText(String.valueOf(data.getExamedcounts()));
        mUnExamedCount.setText(String.valueOf(data.getNotexamedcounts()));
        value = getPercent(data.getWeightedcounts(), data.getWeightedcounts() + data.getNotweightedcounts());
        mPbWeigh.setProgress(value);
        mAlreadyWeightedCount.setText(String.valueOf(data.getWeightedcounts()));
        mNotWeighedCount.setText(String.valueOf(data.getNotweightedcounts()));
        value = getPercent(data.getDeliveredcounts(), data.getDeliveredcounts() + data.getNotdeliveredcounts());
        mPbDeliver.setProgress(value);
        mDelivedCount.setText(String.valueOf(data.getDeliveredcounts()));
        mUnDelivedCount.setText(String.valueOf(data.getNotdeliveredcounts()));

        value = getPercent(data.getRecipientedcounts(), data.getRecipientedcounts() + data.getNotrecipientcounts());
        // The total string is assigned before setProgress so that a redraw prompted by the
        // progress change reads the new total rather than the previous string.
        mReceiptedTotal = String.valueOf(data.getRecipientedcounts() + data.getNotrecipientcounts());
        mApReceip.setProgress(value);
        mReceiptedCount.setText(String.valueOf(data.getRecipientedcounts()));
        mUnReceipCount.setText(String.valueOf(data.getNotrecipientcounts()));

        value = getPercent(data.getReplenshcounts(), data.getReplenshcounts() + data.getNotreplenshcounts());
        // Replenishment follows the same total-then-progress order as the receipt gauge.
        mReplenshTotal = String.valueOf(data.getReplenshcounts() + data.getNotreplenshcounts());
        mApReplensh.setProgress(value);
        mReplenshCount.setText(String.valueOf(data.getReplenshcounts()));
        mUnReplenshCount.setText(String.valueOf(data.getNotreplenshcounts()));
        value = getPercent(data.getReturnshelfcounts(), data.getReturnshelfcounts() + data.getNotreturncounts());
        // Return-to-shelf follows the same order; its total is returned plus not returned.
        mReturnShelfTotal = String.valueOf(data.getReturnshelfcounts() + data.getNotreturncounts());
        mApReturnShelf.setProgress(value);
        mReturnCount.setText(String.valueOf(data.getReturnshelfcounts()));
        mUnReturnCount.setText(String.valueOf(data.getNotreturncounts()));
    }

    @Override
    public void showErrorMsg(String msg) {
        // Messages come from the presenter, for instance when the server result is empty.
        ToastUtil.show(msg);
    }

    /**
     * 获取百分比的一个int值
     *
     * @param value 分子
     * @param total 分母
     * @return 百分比
     */
    private int getPercent(int value, int total) {
        // Float division avoids integer truncation to 0; the cast then truncates toward zero, so 2
        // of 3 gives 0.666… and returns 66. With both counts 0, 0f/0f is NaN and the cast yields
        // 0.
        float att = (float) value / (float) total;
        return (int) (att * 100);
    }
}
