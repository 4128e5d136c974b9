/*
 * A TextView that is given the bold Poppins face from the app's assets in each of its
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
public class SanBoldTextView extends TextView {
    public SanBoldTextView(Context context) {
        super(context);
        setTypeface(context);
    }

    public SanBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public SanBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(context);
    }
    /**
     * Loads the font file again for every view; Typeface.createFromAsset throws if the
     * case-sensitive asset path does not exist.
     */
    private void setTypeface(Context context){
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),"font/POPPINS-BOLD.TTF"));
    }
}
