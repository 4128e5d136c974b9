/*
 * A LinearLayout whose measured size is a square, with the smaller of the width and height spec
 * sizes as its side.
 */
package com.rennovan.easytouchs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareRelativeView extends LinearLayout {

    public SquareRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeView(Context context) {
        super(context);
    }

    public SquareRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the width spec in both directions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 300 and a height of 200 gives 200x200, and a height spec size of
        // 0 gives 0x0.
        int size=width;
        if(width>height){
            size=height;
        }

        setMeasuredDimension(size, size);
    }
}
