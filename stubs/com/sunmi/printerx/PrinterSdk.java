// Stand-in for Sunmi printerx's PrinterSdk (not served by any registry): offers one plain printer that writes to filesDir/printer/receipt.txt.
package com.sunmi.printerx;

import android.content.Context;

import com.sunmi.printerx.api.LineApi;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PrinterSdk {
    private static final PrinterSdk INSTANCE = new PrinterSdk();

    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    public static class Printer {
        private final LineApi lineApi;

        Printer(File file) {
            lineApi = new LineApi(file);
        }

        public LineApi lineApi() {
            return lineApi;
        }
    }

    public static PrinterSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Callbacks fire at once on the caller's thread; the real SDK answers after binding its
     * printer service.
     */
    public void getPrinter(Context context, PrinterListen listen) {
        Printer printer = new Printer(new File(new File(context.getFilesDir(), "printer"), "receipt.txt"));
        listen.onDefPrinter(printer);
        listen.onPrinters(Collections.singletonList(printer));
    }
}
