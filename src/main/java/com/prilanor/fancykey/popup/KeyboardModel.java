/*
 * Parses layout lines into rows of Key objects and keeps two views of them: the rows, used for
 * layout, and one flat array in reading order, used for drawing and hit tests. Because both hold
 * the same objects, an index from indexAt matches getKeys. load reads the file and hands its lines
 * to the constructor. layout must run before indexAt, since the hit test reads the bounds that
 * layout sets. The last "delete" token read becomes the repeat key, and with none getRepeatKey
 * returns null.
 */
package com.prilanor.fancykey.popup;

import com.prilanor.fancykey.FkLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one keyboard, read from a layout file: one row a line, keys separated by spaces
 * (see Key for a key's token). The delete key is the repeat key.
 */
public class KeyboardModel {
    private final List<Key[]> rows = new ArrayList<>();
    private final Key[] keys;
    private Key repeatKey;

    public KeyboardModel(List<String> lines, boolean upper) {
        List<Key> all = new ArrayList<>();
        for (String line : lines) {
            // Trimming first means a blank or space-only line splits to a single empty token, so
            // it is skipped and never becomes an empty row.
            String[] tokens = line.trim().split("\\s+");
            if (tokens[0].isEmpty()) {
                continue;
            }
            Key[] row = new Key[tokens.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = new Key(tokens[i], upper);
                if ("delete".equals(row[i].label)) {
                    repeatKey = row[i];
                }
                all.add(row[i]);
            }
            rows.add(row);
        }
        keys = all.toArray(new Key[0]);
    }

    /**
     * Reads a layout file; one that cannot be read gives an empty keyboard.
     */
    public static KeyboardModel load(File file, boolean upper) {
        List<String> lines = new ArrayList<>();
        // Lines read before an error stay in the list, so a file that fails part way gives a
        // partial keyboard rather than an empty one.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            FkLog.error("KeyboardModel : can not read layout " + file);
        }
        return new KeyboardModel(lines, upper);
    }

    public Key[] getKeys() {
        return keys;
    }

    public Key getRepeatKey() {
        return repeatKey;
    }

    /**
     * Sets the keys' bounds: rows of equal height, one letter width for the widest row, shorter
     * rows centred.
     */
    public void layout(int width, int height) {
        // units ends as the widest row's total weight, and every row then uses the same unit
        // width, width / units.
        float units = 0;
        for (Key[] row : rows) {
            units = Math.max(units, weight(row));
        }
        for (int r = 0; r < rows.size(); r++) {
            Key[] row = rows.get(r);
            float unit = width / units;
            // Shorter rows are centred. For example, width 1000, widest row weight 10 and a row of
            // weight 8 give unit 100, so that row runs from x 100 to 900.
            float x = (width - weight(row) * unit) / 2;
            // Integer division spreads the rounding over the rows: height 100 with 3 rows gives
            // tops 0, 33 and 66, and the last bottom is exactly 100.
            int top = height * r / rows.size();
            int bottom = height * (r + 1) / rows.size();
            for (Key key : row) {
                // Each left edge is the previous key's right edge truncated the same way, so
                // neighbouring keys leave no gap between them.
                int left = (int) x;
                x += key.weight * unit;
                key.bounds.set(left, top, (int) x, bottom);
            }
        }
    }

    private static float weight(Key[] row) {
        float sum = 0;
        for (Key key : row) {
            sum += key.weight;
        }
        return sum;
    }

    /**
     * @return the index of the key at a point, or -1
     */
    public int indexAt(int x, int y) {
        // The first key in reading order that contains the point wins. Rect.contains excludes the
        // right and bottom edges, so a shared edge belongs to the next key.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
