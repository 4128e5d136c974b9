/*
 * Stores and reads the action bound to each touch gesture in the private preferences file "data",
 * keyed by the gesture string, through one lazily created shared instance.
 */
package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreAction {
    private static SharePreAction instance;
    public Context context;
    private SharePreAction(Context context){
        this.context = context;
    }
    /**
     * Only the Context from the first call is kept; later arguments are ignored.
     */
    public static SharePreAction getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreAction(context);
        }
        return instance;
    }
    public void addAction(String gesture, String action){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(gesture, action);
        editor.apply();
    }
    public String getAction(String gesture){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String df = "None";
        // A saved value always wins, so the switch only picks the fallback: an unsaved doubleclick
        // returns Recent, an unknown gesture None, and a null gesture throws NullPointerException.
        switch (gesture){
            case "onclick":
                df = "Open panel";
                break;
            case "doubleclick":
                df = "Recent";
                break;
            case "longclick":
                df = "Home";
                break;
        }
        return sharedPreferences.getString(gesture,df);
    }
}
