/*
 * Saves and reads one colour string under the key color in the private preferences file "data",
 * through a lazily created shared instance.
 */
package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreColor {
    private static SharePreColor instance;
    public Context context;
    private SharePreColor(Context context){
        this.context = context;
    }
    public static SharePreColor getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreColor(context);
        }
        return instance;
    }
    public void addColor(String color){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The "data" file is shared with the other preference helpers, so no gesture or position
        // key may be named color.
        editor.putString("color", color);
        editor.apply();
    }
    public String getColor(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns #000000 until a colour has been saved.
        return sharedPreferences.getString("color","#000000");
    }

}
