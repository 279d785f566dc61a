// Stand-in for Sunmi printerx's LineApi (not served by any registry): a plain printer that lays text out on 32-column lines and appends them to a file.
package com.sunmi.printerx.api;

import com.sunmi.printerx.enums.Align;
import com.sunmi.printerx.enums.DividingLine;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineApi {
    private static final int WIDTH = 32;

    private final File file;
    private final List<String> pending = new ArrayList<>();
    private Align lineAlign = Align.LEFT;
    private boolean transMode;

    public LineApi(File file) {
        this.file = file;
    }

    public synchronized void initLine(BaseStyle style) {
        lineAlign = style.getAlign();
    }

    public synchronized void printText(String text, TextStyle style) {
        List<String> lines = wrap(String.valueOf(text), WIDTH);
        for (String line : lines) {
            out(pad(line, WIDTH, alignOf(style)));
        }
    }

    public synchronized void printTexts(String[] texts, int[] weights, TextStyle[] styles) {
        int total = 0;
        for (int w : weights) total += w;
        int[] widths = new int[texts.length];
        int used = 0;
        for (int i = 0; i < texts.length; i++) {
            widths[i] = i == texts.length - 1 ? WIDTH - used : WIDTH * weights[i] / total;
            used += widths[i];
        }
        List<List<String>> cells = new ArrayList<>();
        int rows = 1;
        for (int i = 0; i < texts.length; i++) {
            List<String> cell = wrap(String.valueOf(texts[i]), Math.max(1, widths[i]));
            cells.add(cell);
            rows = Math.max(rows, cell.size());
        }
        for (int r = 0; r < rows; r++) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < texts.length; i++) {
                List<String> cell = cells.get(i);
                row.append(pad(r < cell.size() ? cell.get(r) : "", widths[i], alignOf(styles[i])));
            }
            out(row.toString());
        }
    }

    /**
     * The height argument is ignored and EMPTY writes a blank text line, while the real printer
     * feeds a separator of that height.
     */
    public synchronized void printDividingLine(DividingLine line, int height) {
        StringBuilder s = new StringBuilder();
        if (line == DividingLine.DOTTED) {
            for (int i = 0; i < WIDTH; i++) s.append('-');
        }
        out(s.toString());
    }

    /**
     * Writes a form-feed line to the file, whereas the real printer feeds the paper out to the
     * tear or cut position.
     */
    public synchronized void autoOut() {
        out("\f");
    }

    public synchronized void enableTransMode(boolean enable) {
        transMode = enable;
        pending.clear();
    }

    public void printTrans(PrintResult result) {
        String error;
        synchronized (this) {
            error = write(pending);
            pending.clear();
        }
        if (error == null) {
            result.onResult(0, "success");
        } else {
            result.onResult(-1, error);
        }
    }

    private Align alignOf(TextStyle style) {
        return style != null && style.getAlign() != null ? style.getAlign() : lineAlign;
    }

    private void out(String line) {
        if (transMode) {
            pending.add(line);
        } else {
            write(Collections.singletonList(line));
        }
    }

    private String write(List<String> lines) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return "cannot create " + dir;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                w.write(line);
                w.write('\n');
            }
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    private static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String part : text.split("\n", -1)) {
            do {
                int end = Math.min(width, part.length());
                lines.add(part.substring(0, end));
                part = part.substring(end);
            } while (!part.isEmpty());
        }
        return lines;
    }

    private static String pad(String text, int width, Align align) {
        int space = Math.max(0, width - text.length());
        int left = align == Align.RIGHT ? space : align == Align.CENTER ? space / 2 : 0;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < left; i++) s.append(' ');
        s.append(text);
        for (int i = left + text.length(); i < width; i++) s.append(' ');
        return s.toString();
    }
}
