/*
 * Generates a numeric verification code and draws it into a 200x70 bitmap with randomly styled
 * digits, random lines and scattered points. A caller takes the string from createCode and passes
 * it to createBitmap. One instance holds a single StringBuilder, Random and pair of padding fields
 * that all methods reuse, so the object keeps state between calls.
 */
package com.nordenia.clouderpwms.utils.verfycode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

/**
 * 验证码生成帮助类
 */
public class CodeGeneratorUtil {
    /**
     * Codes are drawn only from these ten digits.
     */
    private static final char[] CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * One grey level used for all three channels of the background.
     */
    private static final int DEFAULT_COLOR = 223;
    private StringBuilder mBuilder = new StringBuilder();
    private Random mRandom = new Random();
    private static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_HEIGHT = 70;
    private static final int DEFAULT_FONT_SIZE = 30;
    private static final int DEFAULT_LINE_NUMBER = 4;
    /**
     * Each digit advances x by 15 to 49 (base plus nextInt(35), which gives 0..34) and gets a
     * baseline y of 30 to 44. With four digits the last one's x lands between 60 and 196.
     */
    private static final int BASE_PADDING_LEFT = 15, RANGE_PADDING_LEFT = 35,
            BASE_PADDING_TOP = 30, RANGE_PADDING_TOP = 15;
    private static final int DEFAULT_CODE_LENGTH = 4;
    /**
     * Reset by createBitmap and accumulated by randomPadding while digits are drawn.
     */
    private int mPaddingLeft, mPaddingTop;

    private static CodeGeneratorUtil mCodeGenerator;

    /**
     * Lazily creates one shared instance on the first call and returns it afterwards.
     */
    public static CodeGeneratorUtil getInstance() {
        if (mCodeGenerator == null)
            mCodeGenerator = new CodeGeneratorUtil();
        return mCodeGenerator;
    }

    /**
     * 根据内容生成bitmap;
     */
    public Bitmap createBitmap(String code) {
        // Resetting is required because randomPadding adds to mPaddingLeft; without it a second
        // bitmap would start where the previous one ended and its digits would drift right.
        mPaddingLeft = 0;
        mPaddingTop = 0;

        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(DEFAULT_COLOR, DEFAULT_COLOR, DEFAULT_COLOR));
        Paint paint = new Paint();
        paint.setTextSize(DEFAULT_FONT_SIZE);

        // Each character gets its own colour, bold flag, skew and position before it is drawn. The
        // same Paint is reused afterwards, so lines and points inherit its last state.
        for (int i = 0; i < code.length(); i++) {
            randomTextStyle(paint);
            randomPadding();
            canvas.drawText(code.charAt(i) + "", mPaddingLeft, mPaddingTop, paint);
        }

        //绘制干扰线
        for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
            drawLine(canvas, paint);
        }
        //绘制干扰点
        for (int i = 0; i < DEFAULT_WIDTH; i++) {
            // Points take the colour of the last interference line, because drawPoint sets no
            // colour of its own.
            drawPoint(canvas, paint);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * Clearing first matters because randomColor also writes into mBuilder. The result is built
     * before any colour is picked, so it is not affected.
     */
    public String createCode() {
        mBuilder.delete(0, mBuilder.length());
        for (int i = 0; i < DEFAULT_CODE_LENGTH; i++) {
            mBuilder.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return mBuilder.toString();
    }

    /**
     * 随机生成干扰线
     */
    private void drawLine(Canvas canvas, Paint paint) {
        int color = randomColor();
        int startX = mRandom.nextInt(DEFAULT_WIDTH);
        int startY = mRandom.nextInt(DEFAULT_HEIGHT);
        int stopX = mRandom.nextInt(DEFAULT_WIDTH);
        int stopY = mRandom.nextInt(DEFAULT_HEIGHT);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * 随机生成颜色值
     */
    private int randomColor() {
        // Shared with createCode, so the builder is emptied before three hex pairs are appended.
        mBuilder.delete(0, mBuilder.length());
        String haxString;
        for (int i = 0; i < 3; i++) {
            // nextInt(0xFF) yields 0..254. A single hex digit is left-padded, e.g. 10 becomes "a"
            // and then "0a", so the result is always six hex digits such as "#0a7fc3" for
            // parseColor.
            haxString = Integer.toHexString(mRandom.nextInt(0xFF));
            if (haxString.length() == 1) {
                haxString = 0 + haxString;
            }
            mBuilder.append(haxString);
        }
        return Color.parseColor("#" + mBuilder.toString());
    }

    /**
     * 设置随机文本样式
     */
    private void randomTextStyle(Paint paint) {
        int color = randomColor();
        paint.setColor(color);
        paint.setFakeBoldText(mRandom.nextBoolean());
        // nextInt(11)/10 gives 0.0..1.0 in steps of 0.1, and the random sign makes the skew range
        // -1.0..1.0.
        float skewX = mRandom.nextInt(11) / 10f;
        skewX = mRandom.nextBoolean() ? skewX : -skewX;
        paint.setTextSkewX(skewX);
    }

    /**
     * 设置随机文本位置
     */
    private void randomPadding() {
        // x accumulates across calls while y is replaced each time, so digits move left to right
        // at varying heights.
        mPaddingLeft += BASE_PADDING_LEFT + mRandom.nextInt(RANGE_PADDING_LEFT);
        mPaddingTop = BASE_PADDING_TOP + mRandom.nextInt(RANGE_PADDING_TOP);
    }

    /**
     * 随机生成干扰点
     */
    private void drawPoint(Canvas canvas, Paint paint) {
        // Adding 10 puts x in 10..209 and y in 10..79.
        PointF pointF = new PointF(mRandom.nextInt(DEFAULT_WIDTH) + 10, mRandom.nextInt(DEFAULT_HEIGHT) + 10);
        paint.setFakeBoldText(true);
        canvas.drawPoint(pointF.x, pointF.y, paint);
    }
}
