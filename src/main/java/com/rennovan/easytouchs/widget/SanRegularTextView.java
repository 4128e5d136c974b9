/*
 * A TextView that is given the regular Poppins face from the app's assets in each of its
 * constructors, so views built in code and views inflated from layouts both start with it.
 */
package com.rennovan.easytouchs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SanRegularTextView extends TextView {
    public SanRegularTextView(Context context) {
        super(context);
        setTypeface(context);
    }

    public SanRegularTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public SanRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(context);
    }
    /**
     * Each view creates a new Typeface from the asset; a missing or misspelled path, which is
     * case-sensitive, makes createFromAsset throw.
     */
    private void setTypeface(Context context){
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),"font/Poppins-Regular.ttf"));
    }
}
