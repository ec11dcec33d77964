/*
 * Mutable holder for one item's title, genre, ratio, year, bitmap and two Warna red-green-blue
 * triples; each constructor fills only some fields and leaves the rest at null or 0.
 */
package com.jalverix.intensephotoeffect.model;

import android.graphics.Bitmap;

public class DataItem {

    private String title;
    private String genre;
    /**
     * Package-private, unlike the other fields, so classes in this package can set them without
     * the setters.
     */
    Warna warna1;
    Warna warna2;
    private float ratio;
    private String year;
    private Bitmap bitmap;

    public DataItem() {

    }

    /**
     * Leaves year, bitmap and both Warna fields null.
     */
    public DataItem(String title, String genre, float ratio) {
        this.title = title;
        this.genre = genre;
        this.ratio =  ratio;
    }

    /**
     * Leaves ratio at 0 and bitmap and both Warna fields null.
     */
    public DataItem(String title, String genre, String year) {
        this.title = title;
        this.genre = genre;
        this.year = year;
    }

    /**
     * Null unless setBitmap was called, because no constructor sets it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getGenre() {
        return genre;
    }

    public float getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored reference itself, so changes made through Warna's setters show through
     * this item.
     */
    public Warna getWarna1() {
        return warna1;
    }

    public Warna getWarna2() {
        return warna2;
    }

    public String getYear() {
        return year;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWarna1(Warna warna1) {
        this.warna1 = warna1;
    }

    public void setWarna2(Warna warna2) {
        this.warna2 = warna2;
    }

    public void setYear(String year) {
        this.year = year;
    }


}
