/*
 * Hosts the control-table pages supplied by PagerAdapter in a ViewPager, with a back image that
 * closes the screen.
 */
package com.rennovan.easytouchs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.adapter.PagerAdapter;

public class ControlTableActivity extends AppCompatActivity {
    private ViewPager pager;
    private PagerAdapter adapter;
    private ImageView imBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_table);
        pager = findViewById(R.id.pager);
        setupViewPager(pager);
        imBack = findViewById(R.id.imBack);
        // The back image just ends the activity; nothing is stored or sent from this screen.
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the adapter on the support fragment manager so the pages live as fragments of this
     * activity, then shows the first page.
     */
    private void setupViewPager(ViewPager pager) {
        adapter = new PagerAdapter( getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }
}
