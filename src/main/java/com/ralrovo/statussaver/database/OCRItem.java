/*
 * Plain holder for one OCR scan row, plus a selection flag that MyDataBase never stores.
 */
package com.ralrovo.statussaver.database;

public class OCRItem {

  public long scanTime;
  public String scanText;
  public byte[] scanImg;
  public boolean isChcked;

  public boolean isChcked() {
    return isChcked;
  }

  public void setChcked(boolean chcked) {
    isChcked = chcked;
  }
}
