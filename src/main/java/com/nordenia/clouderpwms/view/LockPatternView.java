/*
 * Turns touch events into an ordered list of shared Cell objects and draws that list as circles
 * joined by a line. The touch handlers pass coordinates to detectAndAddHit, which keeps the
 * pattern list and the patternDrawLookup grid in step. onDraw reads both, plus the display mode,
 * to paint. Every listener call gets a fresh copy of the list, so callers cannot alter the view's
 * own pattern. Grid geometry comes from onSizeChanged, so no touch hits a cell before layout.
 * While Animate mode has cells, onDraw schedules its own next frame from the time setDisplayMode
 * recorded.
 */
package com.nordenia.clouderpwms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad. The user draws a line through the dots; each dot touched joins the
 * pattern (a dot jumped over in a straight line joins too). Lifting the finger reports the
 * pattern through OnPatternListener.onPatternDetected. patternToString turns a pattern into the
 * digits row*3+column of its cells, in order ("0124" for the top row, then the middle dot and
 * the middle right dot).
 */
public class LockPatternView extends View {

    /** Milliseconds each cell takes in the Animate replay. */
    private static final int MILLIS_PER_CELL_ANIMATE = 700;

    /**
     * Packed ARGB values. The regular colour is for cells outside the pattern; displayMode picks
     * correct or wrong for the path and the selected cells.
     */
    private static final int COLOR_REGULAR = 0xFFBDBDBD;
    private static final int COLOR_CORRECT = 0xFF3F8EFC;
    private static final int COLOR_WRONG = 0xFFF44336;

    /**
     * One dot of the pad; the 9 instances are shared.
     */
    public static final class Cell {
        /**
         * Filled once in the static block, so Cell.of returns the same instance for a position
         * every time and cells compare correctly with ==. of throws ArrayIndexOutOfBoundsException
         * for a row or column outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /**
         * Diagnostic text only; patternToString does not use it.
         */
        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * How the pattern is drawn: Correct (while drawing and after), Animate (replays the pattern
     * cell by cell), Wrong (in red).
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * Called from onTouchEvent. onPatternCellAdded fires for every cell added, including a
     * jumped-over middle one, each time with a copy of the whole pattern so far.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Ordered cells of the current pattern, at most nine, because a cell already marked in
     * patternDrawLookup is never added again.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /** Which cells are in the pattern, by [row][column]. */
    private final boolean[][] patternDrawLookup = new boolean[3][3];

    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Separate from View.isEnabled; both must be true for touches to draw.
     */
    private boolean inputEnabled = true;
    /**
     * True from the first dot hit until the finger lifts or the gesture is cancelled. It decides
     * whether the line trails to the finger and which listener calls fire.
     */
    private boolean patternInProgress = false;
    /**
     * Last finger position. While patternInProgress holds, onDraw extends the line from the last
     * cell to this point. Both are -1 until the first touch.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * elapsedRealtime when Animate was set; onDraw measures the replay cycle from it.
     */
    private long animatingPeriodStart;

    /**
     * Size of one of the nine grid squares inside the padding, set in onSizeChanged and zero until
     * then.
     */
    private float squareWidth;
    private float squareHeight;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAlpha(160);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * Setting Animate restarts the replay from the first cell. Other modes keep the pattern and
     * only change its colours.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            animatingPeriodStart = SystemClock.elapsedRealtime();
        }
        invalidate();
    }

    /** Removes the drawn pattern and goes back to Correct mode. */
    public void clearPattern() {
        // No listener callback is made here.
        resetPattern();
    }

    /** Touches draw patterns again. */
    public void enableInput() {
        inputEnabled = true;
    }

    /** Touches are ignored until enableInput. */
    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * The cells' indices (row * 3 + column), one digit each, in the order they were drawn.
     */
    public static String patternToString(List<Cell> pattern) {
        // A null list gives an empty string. Every cell adds exactly one digit from 0 to 8, so the
        // length equals the cell count; cells (0,0), (1,1), (2,2) give "048".
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    private void resetPattern() {
        // List and lookup are cleared together, so checkForNewHit, which consults only the lookup,
        // accepts every cell again.
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                patternDrawLookup[row][column] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 240dp minimum is used only for a side the parent leaves UNSPECIFIED.
        int minSize = (int) (240 * getResources().getDisplayMetrics().density);
        int width = sizeFor(widthMeasureSpec, minSize);
        int height = sizeFor(heightMeasureSpec, minSize);
        // Square unless the layout fixes both sides.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Only the sides that are not EXACTLY shrink to the smaller size. Width EXACTLY 1080
            // with height AT_MOST 1500 gives size 1080; width stays 1080 and height becomes 1080.
            int size = Math.min(width, height);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = size;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = size;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * UNSPECIFIED falls back to the desired size. EXACTLY and AT_MOST both take the spec's size,
     * so AT_MOST first fills the space offered and onMeasure then squares it.
     */
    private static int sizeFor(int measureSpec, int desired) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED
                ? desired : MeasureSpec.getSize(measureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Three equal columns and rows inside the padding. With w 900 and padding 30 per side,
        // squareWidth is 280, the radius 84, the circle stroke max(2, 5.04) = 5.04 and the path
        // stroke max(4, 15.12) = 15.12.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
        float radius = circleRadius();
        circlePaint.setStrokeWidth(Math.max(2f, radius * 0.06f));
        pathPaint.setStrokeWidth(Math.max(4f, radius * 0.18f));
    }

    private float circleRadius() {
        return Math.min(squareWidth, squareHeight) * 0.3f;
    }

    /**
     * Centres sit mid-square past the padding: column 1 with padding 30 and squares of 280 lies at
     * 30 + 280 + 140 = 450.
     */
    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touches to the parent.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking the gesture, drops the pattern and tells the
                // listener only if a pattern had started; a cancel with nothing in progress
                // changes nothing.
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        // Every new touch starts a fresh pattern and puts a Wrong or Animate display back to
        // Correct.
        resetPattern();
        float x = event.getX();
        float y = event.getY();
        Cell hitCell = detectAndAddHit(x, y);
        if (hitCell != null) {
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        } else if (patternInProgress) {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternCleared();
            }
        }
        // A list or pager around the pad must not take the drawing gesture over.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        int historySize = event.getHistorySize();
        // Walks the batched historical points before the current one, so a fast swipe still hits
        // every dot it crossed, not only the final position.
        for (int i = 0; i < historySize + 1; i++) {
            float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            Cell hitCell = detectAndAddHit(x, y);
            if (hitCell != null && pattern.size() == 1 && !patternInProgress) {
                // The finger went down outside the dots and has now reached the first one.
                patternInProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
            }
        }
        inProgressX = event.getX();
        inProgressY = event.getY();
        invalidate();
    }

    private void handleActionUp() {
        // An up with no cells reports nothing and leaves patternInProgress as it was. A detected
        // pattern stays on screen until clearPattern or the next touch.
        if (!pattern.isEmpty()) {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternDetected(new ArrayList<>(pattern));
            }
            invalidate();
        }
    }

    /**
     * Adds the cell under (x, y) if it is not in the pattern yet, with the cell jumped over when
     * the line passes straight across a dot (e.g. from 0 to 2 adds 1 first).
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A step two rows or columns away with both offsets even crosses a cell exactly. (0,0)
            // to (2,2) has offsets 2 and 2, giving middle (1,1). (0,0) to (2,1) has an odd column
            // offset and adds nothing between.
            if ((Math.abs(dRow) == 2 || Math.abs(dColumn) == 2) && dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // A middle cell already in the pattern is not added twice; the line just passes
                // over it.
                if (!patternDrawLookup[middle.row][middle.column]) {
                    addCellToPattern(middle);
                }
            }
        }
        addCellToPattern(cell);
        return cell;
    }

    /**
     * Every added cell goes through here, so the list and the lookup always agree.
     */
    private void addCellToPattern(Cell cell) {
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    private Cell checkForNewHit(float x, float y) {
        // Before layout the square sizes are zero and every touch misses.
        if (squareWidth <= 0 || squareHeight <= 0) {
            return null;
        }
        // The int cast truncates toward zero, so a point just left of or above the padding would
        // still give 0. The next check rules such points out by comparing the raw coordinates.
        int column = (int) ((x - getPaddingLeft()) / squareWidth);
        int row = (int) ((y - getPaddingTop()) / squareHeight);
        if (x < getPaddingLeft() || y < getPaddingTop() || row > 2 || column > 2) {
            return null;
        }
        // A cell already in the pattern never counts again, which keeps the pattern free of
        // duplicates.
        if (patternDrawLookup[row][column]) {
            return null;
        }
        // Only a touch near the dot counts, so a line can pass between dots.
        float dx = x - centerXForColumn(column);
        float dy = y - centerYForRow(row);
        // The hit radius is 40% of the smaller square side, larger than the drawn circle's 30%:
        // 112 against 84 for a 280-pixel square.
        float hitRadius = Math.min(squareWidth, squareHeight) * 0.4f;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return null;
        }
        return Cell.of(row, column);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        boolean[][] drawLookup = patternDrawLookup;
        float animatePercent = 0f;
        int animateCount = count;

        if (displayMode == DisplayMode.Animate && count > 0) {
            // Replays the pattern one cell at a time, then starts over after a pause of one cell.
            int oneCycle = (count + 1) * MILLIS_PER_CELL_ANIMATE;
            // With four cells a cycle is 5 × 700 = 3500 ms. At 1750 ms animateCount is 2 and
            // animatePercent 0.5, so two cells are lit and the line is halfway to the third. In
            // the last 700 ms animateCount is 4 and all cells are lit.
            int spotInCycle = (int) (SystemClock.elapsedRealtime() - animatingPeriodStart) % oneCycle;
            animateCount = spotInCycle / MILLIS_PER_CELL_ANIMATE;
            animatePercent = (float) (spotInCycle % MILLIS_PER_CELL_ANIMATE) / MILLIS_PER_CELL_ANIMATE;
            // A separate grid lights only the cells reached so far and leaves patternDrawLookup
            // untouched.
            drawLookup = new boolean[3][3];
            for (int i = 0; i < Math.min(animateCount, count); i++) {
                Cell cell = pattern.get(i);
                drawLookup[cell.row][cell.column] = true;
            }
            // Asks for the next frame, so the replay keeps running as long as Animate mode has
            // cells.
            postInvalidateOnAnimation();
        }

        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = circleRadius();

        // Path under the dots.
        int drawnCells = Math.min(animateCount, count);
        if (drawnCells > 0) {
            // rewind empties the path but keeps its storage, so the same Path is reused every
            // frame.
            currentPath.rewind();
            for (int i = 0; i < drawnCells; i++) {
                Cell cell = pattern.get(i);
                float cx = centerXForColumn(cell.column);
                float cy = centerYForRow(cell.row);
                if (i == 0) {
                    currentPath.moveTo(cx, cy);
                } else {
                    currentPath.lineTo(cx, cy);
                }
            }
            Cell last = pattern.get(drawnCells - 1);
            // In Animate the line grows from the last lit cell toward the next by animatePercent.
            // Otherwise it trails to the finger while a pattern is in progress.
            if (displayMode == DisplayMode.Animate && drawnCells < count) {
                Cell next = pattern.get(drawnCells);
                float lastX = centerXForColumn(last.column);
                float lastY = centerYForRow(last.row);
                currentPath.lineTo(lastX + (centerXForColumn(next.column) - lastX) * animatePercent,
                        lastY + (centerYForRow(next.row) - lastY) * animatePercent);
            } else if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(activeColor);
            // Alpha is set again because setColor replaces the constructor's alpha with the
            // colour's own.
            pathPaint.setAlpha(160);
            canvas.drawPath(currentPath, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            float cy = centerYForRow(row);
            for (int column = 0; column < 3; column++) {
                float cx = centerXForColumn(column);
                boolean selected = drawLookup[row][column];
                circlePaint.setColor(selected ? activeColor : COLOR_REGULAR);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                dotPaint.setColor(selected ? activeColor : COLOR_REGULAR);
                // Selected centre dots grow from 12% to 30% of the circle radius.
                canvas.drawCircle(cx, cy, selected ? radius * 0.3f : radius * 0.12f, dotPaint);
            }
        }
    }
}
