/*
 * Maps each slot key of the panel to the name of the item placed there, saved in the shared
 * preferences file "data" through one lazily created instance. addPosition overwrites a slot, and
 * getPosition returns the saved name or a built-in layout default.
 */
package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrePosition {
    private static SharePrePosition instance;
    public Context context;
    private SharePrePosition(Context context){
        this.context = context;
    }
    /**
     * Only the first Context passed is stored.
     */
    public static SharePrePosition getInstance(Context context) {
        if (instance == null) {
            instance = new SharePrePosition(context);
        }
        return instance;
    }
    public void addPosition(String key, String name){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Slot keys share the file with gesture, color, opacity and speed keys, so a slot must not
        // be named like one of them.
        editor.putString(key, name);
        editor.apply();
    }
    public String getPosition(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String name = "None";
        // Fourteen slot keys have defaults, two of them Back; any other key falls back to None,
        // and a null key throws NullPointerException.
        switch (key){
            case "center1sreen1":
                name = "Favor";
                break;
            case "center1sreen2":
                name = "ScreenShoot";
                break;
            case "center2sreen2":
                name = "Back";
                break;
            case "center2sreen3":
                name = "Back";
                break;
            case "center3sreen1":
                name = "Setting";
                break;
            case "center3sreen2":
                name = "Volume Up";
                break;
            case "top2sreen1":
                name = "Lock";
                break;
            case "top1sreen2":
                name = "Notification";
                break;
            case "top2sreen2":
                name = "Bluetooth";
                break;
            case "top3sreen2":
                name = "Rote Screen";
                break;
            case "bot2sreen1":
                name = "Home";
                break;
            case "bot2sreen2":
                name = "Flashlight";
                break;
            case "bot1sreen2":
                name = "Power";
                break;
            case "bot3sreen2":
                name = "Volume Down";
                break;
        }
        // A saved name overrides the default: an unsaved top2sreen1 returns Lock, but after
        // addPosition("top2sreen1", "Home") it returns Home.
        return sharedPreferences.getString(key,name);
    }
}
