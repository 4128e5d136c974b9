/*
 * Saves and reads a float opacity under the key opacity in the shared preferences file "data",
 * through a lazily created single instance.
 */
package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreOpacity {
    private static SharePreOpacity instance;
    public Context context;
    private SharePreOpacity(Context context){
        this.context = context;
    }
    public static SharePreOpacity getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreOpacity(context);
        }
        return instance;
    }
    /**
     * A null Float fails with NullPointerException when it is unboxed for putFloat.
     */
    public void addOpacity(Float opacity){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("opacity", opacity);
        editor.apply();
    }
    public float getOpacity(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Defaults to 0.9 when unset; a non-float value stored under opacity makes getFloat throw
        // ClassCastException.
        return sharedPreferences.getFloat("opacity",0.9f);
    }

}
