/*
 * Holds the home header's ready-to-show strings and a picture resource id. It computes nothing, so
 * whoever builds it chooses the greeting and the image.
 */
package com.syteno.stencil.bean.home;

/**
 * The greeting at the head of the home: time, greeting text and a day or night picture.
 */
public class HomeTipBean {
    private String timeText;
    private String greetText;
    /**
     * An int resource id, 0 until set.
     */
    private int imageId;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getGreetText() {
        return greetText;
    }

    public void setGreetText(String greetText) {
        this.greetText = greetText;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
