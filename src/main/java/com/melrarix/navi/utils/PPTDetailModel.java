/*
 * Mutable holder of an image, name and sound string; name has a setter but no getter, so outside
 * code can write it yet never read it back.
 */
package com.melrarix.navi.utils;

public class PPTDetailModel {
    private String image;
    private String name;
    private String sound;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
