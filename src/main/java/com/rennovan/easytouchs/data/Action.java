package com.rennovan.easytouchs.data;

/**
 * An action by its stored name, with the file name of its image under assets/action/.
 */
public class Action {
    private String name;
    private String image;

    public Action(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
