/*
 * An ImageView that plays a looping frame animation with fades between frames and asks AdsManager
 * to open the market when the user presses it. Each constructor creates a broadcast receiver
 * before calling setup. Setup stores the context, starts the animation and registers that receiver
 * for local "action_ads_loaded" broadcasts. onDetachedFromWindow later unregisters the receiver
 * through the same stored context.
 */
package com.sdk.ads.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sdk.ads.R;
import com.sdk.ads.manager.AdsManager;

/**
 * Ads view for trigger box
 */
@SuppressLint("AppCompatCustomView")
public class BoxAdsView extends ImageView {

    /**
     * Must be assigned before setup runs, because setup registers whatever instance this field
     * holds at that moment.
     */
    private BroadcastReceiver receiver;
    /**
     * Set in setup and reused on detach and on touch, so unregistering goes through the same
     * LocalBroadcastManager instance the receiver was registered with.
     */
    private Context context;

    public BoxAdsView(Context context) {
        super(context);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        setup(context);
    }

    public BoxAdsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        setup(context);
    }

    public BoxAdsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        setup(context);
    }

    private void setup(Context context){
        this.context = context;

        setImageResource(R.drawable.trigger_box_ads);

        // The cast requires the resource to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException here, and the null check covers only a missing drawable.
        AnimationDrawable animator = (AnimationDrawable) this.getDrawable();
        if(animator != null){
            // Each frame fades in and out over 1000 milliseconds.
            animator.setEnterFadeDuration(1000);
            animator.setExitFadeDuration(1000);

            animator.start();
        }

        // Only intents whose action is exactly "action_ads_loaded" reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action_ads_loaded"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press calls openMarket, so one tap opens it once rather than again on
        // move or release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AdsManager.getInstance().openMarket(context);
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}
