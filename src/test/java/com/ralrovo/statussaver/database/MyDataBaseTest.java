/*
 * Uses the OCR history database through two helpers, one that inserts an item and one that lists
 * rows as "time:text". It checks that an insert with an existing scan time replaces that row and
 * that text and image bytes read back intact. It also checks that deleting by text removes exact
 * matches only and that deleteAll leaves nothing.
 */
package com.ralrovo.statussaver.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrovo.statussaver.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The OCR history store. */
public class MyDataBaseTest extends AppTest {

    private static void insert(MyDataBase db, long time, String text, byte[] image) {
        OCRItem item = new OCRItem();
        item.scanTime = time;
        item.scanText = text;
        item.scanImg = image;
        db.insert(item);
    }

    /**
     * Turns rows into "time:text" strings, so checks can use contains and do not depend on row
     * order.
     */
    private static List<String> texts(MyDataBase db) {
        List<String> texts = new ArrayList<>();
        for (OCRItem item : db.getAllScanItem()) {
            texts.add(item.scanTime + ":" + item.scanText);
        }
        return texts;
    }

    @Test
    public void insertReplacesTheSameTimeAndReadsBackTimeTextAndImage() {
        MyDataBase db = new MyDataBase(app);
        insert(db, 1678000000000L, "old", new byte[]{1});
        // Same scan time as the row before, so this replaces it; three inserts leave two rows.
        insert(db, 1678000000000L, "new", new byte[]{7, 8, 9});
        insert(db, 1679000000000L, "other", new byte[]{2});

        List<OCRItem> rows = db.getAllScanItem();
        assertEquals(2, rows.size());
        // getAllScanItem's order is not assumed; the row is picked by its time.
        OCRItem row = rows.get(0).scanTime == 1678000000000L ? rows.get(0) : rows.get(1);
        assertEquals(1678000000000L, row.scanTime);
        assertEquals("new", row.scanText);
        assertArrayEquals(new byte[]{7, 8, 9}, row.scanImg);
        assertTrue(texts(db).contains("1679000000000:other"));
    }

    @Test
    public void deleteScanItemDeletesEveryRowWithExactlyThatTextAndDeleteAllEmpties() {
        MyDataBase db = new MyDataBase(app);
        insert(db, 1L, "HELLO", new byte[]{1});
        insert(db, 2L, "HELLO", new byte[]{2});
        insert(db, 3L, "hello", new byte[]{3});
        insert(db, 4L, "HELLO 42", new byte[]{4});
        insert(db, 5L, "' OR 1=1 --", new byte[]{5});

        // Only rows 1 and 2 go: the match is exact and case-sensitive, so "hello" and "HELLO 42"
        // stay.
        db.deleteScanItem("HELLO");
        assertEquals(3, texts(db).size());
        assertTrue(texts(db).containsAll(java.util.Arrays.asList("3:hello", "4:HELLO 42", "5:' OR 1=1 --")));
        // Text with a quote and SQL-like words is matched as plain text and removes exactly one
        // row.
        db.deleteScanItem("' OR 1=1 --");
        assertEquals(2, texts(db).size());

        db.deleteAll();
        assertTrue(db.getAllScanItem().isEmpty());
    }
}
