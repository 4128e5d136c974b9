/*
 * Edits two settings, the movement speed and the opacity, kept in SharePreSpeed and
 * SharePreOpacity. onCreate reads both back to mark the stored speed and place the seek bar. A tap
 * on one of the three check images writes "speed_slow", "speed_normal" or "speed_fast", and
 * releasing the seek bar writes a new opacity. Each write is followed by an "actionsetting" intent
 * to TouchService, so the intent always goes out after the stored value has changed.
 */
package com.rennovan.easytouchs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.TouchService;
import com.rennovan.easytouchs.sharepre.SharePreOpacity;
import com.rennovan.easytouchs.sharepre.SharePreSpeed;

public class DisplaySettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private ImageView imBack, imCheck1, imCheck2, imCheck3;
    private SeekBar sbOpacity;
    private TextView tvSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        initView();
        String nameSpeed = SharePreSpeed.getInstance(App.getContext()).getSpeed();
        // The three check images act as one radio group: the matching speed gets the check image
        // and the other two the uncheck image; a stored value matching none of the three cases
        // leaves the images as the layout sets them.
        switch (nameSpeed){
            case "speed_slow":
                imCheck1.setImageResource(R.drawable.check);
                imCheck2.setImageResource(R.drawable.uncheck);
                imCheck3.setImageResource(R.drawable.uncheck);
                break;
            case "speed_normal":
                imCheck2.setImageResource(R.drawable.check);
                imCheck1.setImageResource(R.drawable.uncheck);
                imCheck3.setImageResource(R.drawable.uncheck);
                break;
            case "speed_fast":
                imCheck3.setImageResource(R.drawable.check);
                imCheck1.setImageResource(R.drawable.uncheck);
                imCheck2.setImageResource(R.drawable.uncheck);
                break;
        }
        float opacity = SharePreOpacity.getInstance(App.getContext()).getOpacity();
        // The bar position is the inverse of opacity in percent: a stored 0.75 gives 100 - 75 =
        // 25, and the int cast truncates, so 0.755 also gives 25.
        sbOpacity.setProgress(100 - (int) (opacity*100));
    }

    private void initView() {
        imBack = findViewById(R.id.imBack);
        imCheck1 = findViewById(R.id.imCheck1);
        imCheck2 = findViewById(R.id.imCheck2);
        imCheck3 = findViewById(R.id.imCheck3);
        sbOpacity = findViewById(R.id.sbOpacity);
        tvSpeed = findViewById(R.id.tvSpeed);
        imBack.setOnClickListener(lsClick);
        imCheck1.setOnClickListener(lsClick);
        imCheck2.setOnClickListener(lsClick);
        imCheck3.setOnClickListener(lsClick);
        sbOpacity.setOnSeekBarChangeListener(this);
    }
    /**
     * One listener serves the back image and all three check images, dispatching on the view id.
     */
    private View.OnClickListener lsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imBack :
                    finish();
                    break;
                case R.id.imCheck1 :
                    tvSpeed.setText("Slow");
                    imCheck1.setImageResource(R.drawable.check);
                    imCheck2.setImageResource(R.drawable.uncheck);
                    imCheck3.setImageResource(R.drawable.uncheck);
                    // Written before startService so the new value is already stored when the
                    // "actionsetting" intent is sent; the other two speed cases keep the same
                    // order.
                    SharePreSpeed.getInstance(App.getContext()).addSpeed("speed_slow");
                    Intent i = new Intent(DisplaySettingActivity.this, TouchService.class);
                    i.setAction("actionsetting");
                    startService(i);

                    break;
                case R.id.imCheck2 :
                    tvSpeed.setText("Normal");
                    imCheck2.setImageResource(R.drawable.check);
                    imCheck1.setImageResource(R.drawable.uncheck);
                    imCheck3.setImageResource(R.drawable.uncheck);
                    SharePreSpeed.getInstance(App.getContext()).addSpeed("speed_normal");
                    Intent i2 = new Intent(DisplaySettingActivity.this, TouchService.class);
                    i2.setAction("actionsetting");
                    startService(i2);
                    break;
                case R.id.imCheck3 :
                    tvSpeed.setText("Fast");
                    imCheck3.setImageResource(R.drawable.check);
                    imCheck1.setImageResource(R.drawable.uncheck);
                    imCheck2.setImageResource(R.drawable.uncheck);
                    SharePreSpeed.getInstance(App.getContext()).addSpeed("speed_fast");
                    Intent i3 = new Intent(DisplaySettingActivity.this, TouchService.class);
                    i3.setAction("actionsetting");
                    startService(i3);
                    break;
            }
        }
    };

    /**
     * Left empty: nothing is stored while the thumb moves, only when it is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()){
            case R.id.sbOpacity :
                // Reverses the onCreate mapping: progress 25 gives 75, which is stored as 0.75.
                int opacity = 100 - seekBar.getProgress();
                // Casting to float before dividing keeps the fraction; plain int division would
                // give 0 for every value below 100.
                SharePreOpacity.getInstance(App.getContext()).addOpacity((float) opacity/100);
                Intent i = new Intent(DisplaySettingActivity.this, TouchService.class);
                i.setAction("actionsetting");
                startService(i);
                break;
        }
    }
}
