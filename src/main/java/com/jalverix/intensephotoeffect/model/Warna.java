/*
 * Mutable red, green and blue float triple with no range check, so any float, including a negative
 * value or NaN, is stored as given.
 */
package com.jalverix.intensephotoeffect.model;

public class Warna {
    /**
     * Package-private, so model classes can reach these fields without the accessors.
     */
    float red,
            green,
            blue;

    public Warna(float r,float g, float b) {
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    public float getB() {
        return blue;
    }

    public float getG() {
        return green;
    }

    public float getR() {
        return red;
    }

    public void setB(float b) {
        this.blue = b;
    }

    public void setG(float g) {
        this.green = g;
    }

    public void setR(float r) {
        this.red = r;
    }


}
