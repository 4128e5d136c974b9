/*
 * Saves and reads a speed setting string under the key speed in the shared preferences file
 * "data", through a lazily created single instance.
 */
package com.rennovan.easytouchs.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreSpeed {
    private static SharePreSpeed instance;
    public Context context;
    private SharePreSpeed(Context context){
        this.context = context;
    }
    public static SharePreSpeed getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreSpeed(context);
        }
        return instance;
    }
    public void addSpeed(String speed){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("speed", speed);
        // apply updates the in-memory copy at once, so an immediate getSpeed sees the new value
        // while the disk write finishes in the background.
        editor.apply();
    }
    public String getSpeed(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sharedPreferences.getString("speed","speed_normal");
    }

}
