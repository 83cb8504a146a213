// Stand-in for Google Play services' text recogniser (it runs inside Play services, a host not
// available here): hands the picture on to Debian's tesseract-ocr and reads back its blocks.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextRecognizer {

    private TextRecognizer() {
    }

    /** True where the tesseract program is on the PATH. */
    public boolean isOperational() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "tesseract").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the frame's picture to a PNG and runs `tesseract <png> - tsv`. TSV columns: level
     * page_num block_num par_num line_num word_num left top width height conf text. Level 2 rows
     * give a block's box, level 5 rows its words; each block with text becomes a TextBlock.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        Map<Integer, Rect> boxes = new LinkedHashMap<>();
        Map<Integer, Map<String, StringBuilder>> lines = new LinkedHashMap<>();
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            FileOutputStream out = new FileOutputStream(png);
            frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Process process = new ProcessBuilder("tesseract", png.getPath(), "-", "tsv")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            reader.readLine(); // header
            String row;
            while ((row = reader.readLine()) != null) {
                String[] c = row.split("\t", -1);
                if (c.length < 12) {
                    continue;
                }
                int block = Integer.parseInt(c[2]);
                if (c[0].equals("2")) {
                    int left = Integer.parseInt(c[6]);
                    int top = Integer.parseInt(c[7]);
                    boxes.put(block, new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9])));
                } else if (c[0].equals("5") && !c[11].trim().isEmpty()) {
                    if (!lines.containsKey(block)) {
                        lines.put(block, new LinkedHashMap<String, StringBuilder>());
                    }
                    String key = c[3] + ":" + c[4];
                    StringBuilder line = lines.get(block).get(key);
                    if (line == null) {
                        lines.get(block).put(key, new StringBuilder(c[11].trim()));
                    } else {
                        line.append(' ').append(c[11].trim());
                    }
                }
            }
            reader.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        SparseArray<TextBlock> result = new SparseArray<>();
        for (Map.Entry<Integer, Map<String, StringBuilder>> entry : lines.entrySet()) {
            StringBuilder value = new StringBuilder();
            for (StringBuilder line : entry.getValue().values()) {
                if (value.length() > 0) {
                    value.append('\n');
                }
                value.append(line);
            }
            result.put(result.size(), new TextBlock(value.toString(), boxes.get(entry.getKey())));
        }
        return result;
    }

    /** Nothing is held between calls. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
