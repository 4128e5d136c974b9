package com.rennovan.easytouchs.data;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A panel slot: its image, its label and the preference key of the action stored for it.
 */
public class CustomView {
    private ImageView image;
    private TextView text;
    private String key;

    public CustomView(ImageView image, TextView text, String key) {
        this.image = image;
        this.text = text;
        this.key = key;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getText() {
        return text;
    }

    public String getKey() {
        return key;
    }
}
