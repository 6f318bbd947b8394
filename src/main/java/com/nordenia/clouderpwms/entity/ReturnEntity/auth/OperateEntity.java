package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

/**
 * One tile of the main menu: its label (also what MainActivity dispatches on) and icon.
 */
public class OperateEntity {

    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
