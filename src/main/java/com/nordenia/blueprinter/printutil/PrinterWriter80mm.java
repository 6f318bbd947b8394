package com.nordenia.blueprinter.printutil;

/**
 * 80mm 纸: 576 dots printable, 48 half-width characters a line.
 */
public class PrinterWriter80mm extends PrinterWriter {

    public static final int PAPER_WIDTH = 576;

    public PrinterWriter80mm(int parting, int width) {
        super(parting, width);
    }

    @Override
    protected int getPaperWidth() {
        return PAPER_WIDTH;
    }
}
