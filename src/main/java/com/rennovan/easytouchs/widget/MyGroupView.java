/*
 * A RelativeLayout subclass with no behaviour of its own; its three-argument constructor delegates
 * to the two-argument one without passing defStyle.
 */
package com.rennovan.easytouchs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyGroupView extends RelativeLayout {

    public MyGroupView(Context context) {
        super(context);
    }


    public MyGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGroupView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }


}
