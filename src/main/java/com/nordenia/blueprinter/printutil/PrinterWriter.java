package com.nordenia.blueprinter.printutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Collects ESC/POS commands and GBK-encoded text for a thermal ticket printer. The collected bytes
 * are taken out with getDataAndReset (the writer goes on) or getDataAndClose (the writer ends).
 * <p>
 * Layout is counted in half-width characters: font A is 12 dots wide, a Chinese character takes
 * two half-width places (two bytes in GBK), and a font size n (1-7) makes every character n+1
 * times as wide.
 */
public abstract class PrinterWriter {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    /**
     * 半角字符宽度(点)
     */
    private static final int CHAR_WIDTH = 12;
    private static final Charset CHARSET = Charset.forName("GBK");

    private ByteArrayOutputStream bos;
    private int width;
    private int fontSize = 0;

    /**
     * @param parting line height in dots (ESC 3 n); 0 or less keeps the printer's default
     * @param width   printable width in dots; 0 or less, or more than the paper holds, means the
     *                whole paper width
     */
    public PrinterWriter(int parting, int width) {
        int max = getPaperWidth();
        this.width = (width <= 0 || width > max) ? max : width;
        bos = new ByteArrayOutputStream();
        // 初始化打印机
        write(new byte[]{ESC, '@'});
        if (parting > 0) {
            write(new byte[]{ESC, '3', (byte) Math.min(parting, 255)});
        } else {
            write(new byte[]{ESC, '2'});
        }
    }

    /**
     * @return printable width of the paper in dots
     */
    protected abstract int getPaperWidth();

    private void write(byte[] data) {
        bos.write(data, 0, data.length);
    }

    /**
     * 居左
     */
    public void setAlignLeft() throws IOException {
        write(new byte[]{ESC, 'a', 0});
    }

    /**
     * 居中
     */
    public void setAlignCenter() throws IOException {
        write(new byte[]{ESC, 'a', 1});
    }

    /**
     * 字体大小: 0 normal, 1-7 that many times larger again in width and height (GS ! n).
     */
    public void setFontSize(int size) throws IOException {
        if (size < 0) {
            size = 0;
        } else if (size > 7) {
            size = 7;
        }
        fontSize = size;
        write(new byte[]{GS, '!', (byte) ((size << 4) | size)});
    }

    /**
     * 打印文字 (GBK); a "\n" in the text feeds a line.
     */
    public void print(String text) throws IOException {
        if (text == null) {
            return;
        }
        write(text.getBytes(CHARSET));
    }

    /**
     * 换行
     */
    public void printLineFeed() throws IOException {
        write(new byte[]{LF});
    }

    /**
     * 分隔线: a row of "-" across the paper.
     */
    public void printLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int count = getLineChars();
        for (int i = 0; i < count; i++) {
            sb.append('-');
        }
        print(sb.toString());
    }

    /**
     * 一行两列: str1 at the left edge, str2 at the right edge.
     *
     * @param textSize font size of the line, as setFontSize
     */
    public void printInOneLine(String str1, String str2, int textSize) throws IOException {
        setFontSize(textSize);
        str1 = str1 == null ? "" : str1;
        str2 = str2 == null ? "" : str2;
        int space = getLineChars() - getTextWidth(str1) - getTextWidth(str2);
        print(str1 + spaces(space) + str2);
    }

    /**
     * 一行三列: str1 at the left edge, str2 in the middle, str3 at the right edge.
     *
     * @param textSize font size of the line, as setFontSize
     */
    public void printInOneLine(String str1, String str2, String str3, int textSize) throws IOException {
        setFontSize(textSize);
        str1 = str1 == null ? "" : str1;
        str2 = str2 == null ? "" : str2;
        str3 = str3 == null ? "" : str3;
        int lineChars = getLineChars();
        int w1 = getTextWidth(str1);
        int w2 = getTextWidth(str2);
        int w3 = getTextWidth(str3);
        int space1 = (lineChars - w2) / 2 - w1;
        if (space1 < 1) {
            space1 = 1;
        }
        int space2 = lineChars - w1 - space1 - w2 - w3;
        print(str1 + spaces(space1) + str2 + spaces(space2) + str3);
    }

    /**
     * 走纸并半切 (GS V 66 0)
     */
    public void feedPaperCutPartial() throws IOException {
        write(new byte[]{GS, 'V', 66, 0});
    }

    /**
     * @return the bytes collected so far; the writer starts empty again
     */
    public byte[] getDataAndReset() throws IOException {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    /**
     * @return the bytes collected so far; the writer can not be used any more
     */
    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        bos = null;
        return data;
    }

    /**
     * @return half-width characters that fit on one line at the current font size
     */
    private int getLineChars() {
        return width / (CHAR_WIDTH * (fontSize + 1));
    }

    private int getTextWidth(String text) {
        return text.getBytes(CHARSET).length;
    }

    /**
     * At least one space, so the columns never run together.
     */
    private String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(count, 1); i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
