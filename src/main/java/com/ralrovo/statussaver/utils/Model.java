/*
 * Holds one entry as a bitmap, a name and a boxed Long timestamp, which stays null until set.
 * Setters and getters give access, and the fields are package-private, so same-package code can
 * also set them directly.
 */
package com.ralrovo.statussaver.utils;

import android.graphics.Bitmap;

public class Model {
    Bitmap imageList;
    String nameList;
    Long date;

    public Bitmap getImageList() {
        return imageList;
    }

    public void setImageList(Bitmap imageList) {
        this.imageList = imageList;
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
