package com.nordenia.blueprinter.printutil;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Makes the ESC/POS bytes of one ticket, in chunks to be written to the printer in order.
 */
public interface PrintDataMaker {

    /**
     * @param printRoll paper roll width in mm (58 or 80)
     */
    List<byte[]> getPrintData(int printRoll);

    /**
     * @param paperRoll paper roll width in mm (58 or 80)
     * @param img       picture to print
     */
    List<byte[]> getPrintImage(int paperRoll, Bitmap img);
}
