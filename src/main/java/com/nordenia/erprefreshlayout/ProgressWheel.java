/*
 * Draws a circular track and, while spinning, a 270-degree arc over it whose start moves with
 * elapsed uptime. spin() records a start time and asks for a draw. Each onDraw while spinning
 * advances the angle by the time since the last frame, draws the arc and posts the next frame, so
 * the animation runs only while frames keep coming and the flag stays set. onSizeChanged fits the
 * circle bounds that both draws use into the padded content square.
 */
package com.nordenia.erprefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small spinning arc, shown in the load-more footer while a page is loading.
 * spin() starts the rotation, stopSpinning() stops it and leaves the wheel empty.
 */
public class ProgressWheel extends View {

  /** Degrees the arc turns per second. */
  private static final float SPIN_SPEED = 270f;
  /** Length of the arc in degrees. */
  private static final float ARC_LENGTH = 270f;

  /**
   * Has the same stroke width as rimPaint; onSizeChanged reads this width back to inset the
   * circle.
   */
  private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF circleBounds = new RectF();

  private boolean spinning = false;
  /**
   * Kept in [0, 360) and reset to 0 by stopSpinning, so the next spin starts with the arc's head
   * at the top.
   */
  private float angle = 0f;
  /**
   * spin() sets this, so the first frame's step is counted from when spinning began, not from
   * uptime zero.
   */
  private long lastTimeAnimated = 0;

  public ProgressWheel(Context context) {
    this(context, null);
  }

  public ProgressWheel(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // 3dp in pixels, for example 9px at density 3.
    float barWidth = 3 * getResources().getDisplayMetrics().density;
    barPaint.setColor(0xFF5588FF);
    barPaint.setStyle(Paint.Style.STROKE);
    barPaint.setStrokeCap(Paint.Cap.ROUND);
    barPaint.setStrokeWidth(barWidth);
    rimPaint.setColor(0x22000000);
    rimPaint.setStyle(Paint.Style.STROKE);
    rimPaint.setStrokeWidth(barWidth);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Wraps to 28dp when the layout gives no size.
    int wanted = (int) (28 * getResources().getDisplayMetrics().density)
        + getPaddingLeft() + getPaddingRight();
    // resolveSize takes the spec size under EXACTLY, the smaller of spec and wanted under AT_MOST,
    // and wanted under UNSPECIFIED.
    int width = resolveSize(wanted, widthMeasureSpec);
    int height = resolveSize(wanted, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    float stroke = barPaint.getStrokeWidth();
    int contentW = w - getPaddingLeft() - getPaddingRight();
    int contentH = h - getPaddingTop() - getPaddingBottom();
    // The stroke is centred on the path, so half its width falls outside the bounds; shrinking by
    // one full width keeps it inside. For example, 84x84 with no padding and a 9px stroke gives
    // size 75, with left and top at 4.5.
    float size = Math.min(contentW, contentH) - stroke;
    float left = getPaddingLeft() + (contentW - size) / 2f;
    float top = getPaddingTop() + (contentH - size) / 2f;
    circleBounds.set(left, top, left + size, top + size);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
    if (!spinning) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    long delta = now - lastTimeAnimated;
    lastTimeAnimated = now;
    // At about 16ms a frame this adds 270*16/1000 = 4.32 degrees; the modulo wraps the sum back
    // below 360.
    angle = (angle + SPIN_SPEED * delta / 1000f) % 360f;
    // drawArc measures 0 degrees at three o'clock, so subtracting 90 starts the arc at twelve when
    // angle is 0.
    canvas.drawArc(circleBounds, angle - 90, ARC_LENGTH, false, barPaint);
    // Schedules the next frame. After stopSpinning, onDraw returns before reaching this line,
    // which ends the loop.
    postInvalidateOnAnimation();
  }

  /** Starts turning the arc. */
  public void spin() {
    // Without this return, a second call would reset lastTimeAnimated and request an extra draw
    // while the loop is already running.
    if (spinning) {
      return;
    }
    spinning = true;
    lastTimeAnimated = SystemClock.uptimeMillis();
    invalidate();
  }

  /** Stops turning; only the faint rim stays. */
  public void stopSpinning() {
    spinning = false;
    angle = 0f;
    invalidate();
  }

  public boolean isSpinning() {
    return spinning;
  }
}
