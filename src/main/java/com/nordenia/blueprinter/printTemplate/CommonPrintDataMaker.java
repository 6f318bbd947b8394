/*
 * Turns a BluePrintDataEntity into a list of byte chunks for a receipt printer. A writer chosen by
 * roll width collects commands and text, and each getDataAndReset or getDataAndClose call cuts
 * what it has gathered so far into the next list entry. The layout runs: title, then title:data
 * items, a separator line, an optional two- or three-column detail table, another separator, and
 * the print time, ending with a partial paper cut. Any exception on the way yields an empty list
 * instead of partial output.
 */
package com.nordenia.blueprinter.printTemplate;

import android.graphics.Bitmap;

import com.nordenia.blueprinter.printutil.PrintDataMaker;
import com.nordenia.blueprinter.printutil.PrinterWriter;
import com.nordenia.blueprinter.printutil.PrinterWriter58mm;
import com.nordenia.blueprinter.printutil.PrinterWriter80mm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonPrintDataMaker implements PrintDataMaker {
    private int width;
    private int height;
    private BluePrintDataEntity printDataEntity;

    public CommonPrintDataMaker(int width, int height, BluePrintDataEntity printDataEntity) {
        this.width = width;
        this.height = height;
        this.printDataEntity = printDataEntity;
    }

    @Override
    public List<byte[]> getPrintData(int printRoll) {
        List<byte[]> list = new ArrayList<>();
        try {
            PrinterWriter printer;
            // Only 58 selects the narrow writer; every other value, such as 80 or 76, falls
            // through to the 80mm writer.
            if (printRoll == 58) {

                printer = new PrinterWriter58mm(this.height, this.width);
            } else {

                printer = new PrinterWriter80mm(this.height, this.width);
            }

            printer.setAlignCenter();
            // The first chunk holds nothing but the center-align command.
            list.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setAlignCenter();
            printer.print(printDataEntity.getTitle() + "\n");
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.setAlignLeft();
            for (BluePrintDataItemEntity item : printDataEntity.getDataItemList()) {
                if (item == null) {
                    // A null item ends the loop, so items after it are skipped rather than
                    // printed.
                    break;
                }
                printer.print(item.getTitle() + ":" + item.getData());
                printer.printLineFeed();
            }
            printer.printLine();
            printer.printLineFeed();
            if (printDataEntity.getSubTitles() != null) {
                printer.setAlignCenter();
                String[] titles = printDataEntity.getSubTitles();
                int len = titles.length;
                // The subtitle count fixes the column count for the header and for every data row
                // below.
                if (len == 2) {
                    printer.printInOneLine(printDataEntity.getSubTitles()[0], printDataEntity.getSubTitles()[1], 0);
                } else if (len == 3) {
                    printer.printInOneLine(printDataEntity.getSubTitles()[0], printDataEntity.getSubTitles()[1], printDataEntity.getSubTitles()[2], 0);
                } else {
                    // Caught below, so any other subtitle count discards all chunks and returns an
                    // empty list.
                    throw new Exception("暂不支持当前数量的明细标题.");
                }
                printer.printLineFeed();
                printer.printLineFeed();

                // Each row is indexed up to len - 1; a row shorter than the subtitles throws and
                // empties the result the same way.
                for (String[] subData : printDataEntity.getSubDataList()) {
                    if (len == 2) {
                        printer.printInOneLine(subData[0], subData[1], 0);
                    } else if (len == 3) {
                        printer.printInOneLine(subData[0], subData[1], subData[2], 0);
                    }
                    printer.printLineFeed();
                }

            }
            printer.print("\n");
            printer.print("\n");
            printer.print("\n");
            printer.print("\n");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.setAlignLeft();
            // The time uses the device's default locale and the current clock, e.g. 2-digit month
            // and 24-hour hour.
            printer.print("打印时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            printer.printLineFeed();
            printer.print("\n");
            printer.print("\n");
            printer.print("\n");
            printer.print("\n");
            printer.feedPaperCutPartial();
            // The last chunk carries the whole body, from the title's trailing feed to the cut,
            // and closes the writer.
            list.add(printer.getDataAndClose());

        } catch (Exception e) {
            // Replacing rather than clearing the list drops chunks already added, so callers get
            // either all three chunks or none.
            list = new ArrayList<>();
        }

        return list;
    }

    @Override
    public List<byte[]> getPrintImage(int paperRoll, Bitmap img) {
        // Image printing returns null here, not an empty list.
        return null;
    }
}
