/*
 * Stand-in for the ArcProgress view of the outside library com.czp.library (not served by any
 * package registry). Written from its only caller, ReportFormQueryActivity: the XML constructor,
 * setProgress(int) and setOnCenterDraw(OnCenterDraw). It draws a grey background arc and a
 * coloured progress arc over 270 degrees (open at the bottom), then lets the OnCenterDraw draw the
 * centre.
 */
package com.czp.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ArcProgress extends ProgressBar {

    /**
     * Draws the centre of the arc: oval is the arc's bounds, x/y its centre, strokeWidth the arc's
     * line width and progress the current progress.
     */
    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rectF, float x, float y, float strokeWidth, int progress);
    }

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int DEFAULT_SIZE_DP = 100;
    private static final int STROKE_WIDTH_DP = 8;
    private static final int BACKGROUND_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final int PROGRESS_COLOR = Color.rgb(0x3F, 0x8F, 0xE8);

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    private OnCenterDraw mOnCenterDraw;

    public ArcProgress(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate with max 100; the plain ProgressBar style
        // is indeterminate only and would ignore setProgress.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mStrokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;

        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStrokeWidth(mStrokeWidth);
        mBackgroundPaint.setColor(BACKGROUND_COLOR);

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
        mOnCenterDraw = onCenterDraw;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The horizontal bar of the base class is not drawn, only the arcs.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - mStrokeWidth;
        if (diameter <= 0)
            return;

        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        mOval.set(centerX - diameter / 2, centerY - diameter / 2, centerX + diameter / 2, centerY + diameter / 2);

        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mBackgroundPaint);
        int max = getMax();
        int progress = getProgress();
        if (max > 0 && progress > 0) {
            float sweep = SWEEP_ANGLE * Math.min(progress, max) / max;
            canvas.drawArc(mOval, START_ANGLE, sweep, false, mProgressPaint);
        }

        if (mOnCenterDraw != null) {
            mOnCenterDraw.draw(canvas, mOval, centerX, centerY, mStrokeWidth, progress);
        }
    }
}
