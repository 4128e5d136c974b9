package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the file name of the floating button's icon under "icon" in the shared "data"
 * preferences file.
 */
public class SharePreIcon {
    private static SharePreIcon instance;
    public Context context;
    private SharePreIcon(Context context){
        this.context = context;
    }
    public static SharePreIcon getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreIcon(context);
        }
        return instance;
    }
    public void addIcon(String icon){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("icon", icon);
        editor.apply();
    }
    public String getIcon(){
        // Falls back to the first icon under assets/icon/ until one is picked.
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sharedPreferences.getString("icon","icon1.png");
    }

}
