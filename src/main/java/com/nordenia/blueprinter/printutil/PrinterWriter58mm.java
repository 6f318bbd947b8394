package com.nordenia.blueprinter.printutil;

/**
 * 58mm 纸: 384 dots printable, 32 half-width characters a line.
 */
public class PrinterWriter58mm extends PrinterWriter {

    public static final int PAPER_WIDTH = 384;

    public PrinterWriter58mm(int parting, int width) {
        super(parting, width);
    }

    @Override
    protected int getPaperWidth() {
        return PAPER_WIDTH;
    }
}
