/*
 * Shows the icon names from AppUtils.getListIcon in a three-column grid for choosing an icon. A
 * tap stores the name through SharePreIcon and sends an "actionupdateicon" intent to TouchService.
 * The screen stays open after a tap, so several icons can be tried in turn, and only the back
 * image closes it.
 */
package com.rennovan.easytouchs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.TouchService;
import com.rennovan.easytouchs.adapter.IconAdapter;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.sharepre.SharePreIcon;

import java.util.ArrayList;

public class IconActivity extends AppCompatActivity {
    private ImageView imBack;
    private RecyclerView rvIcon;
    private ArrayList<String> listIcon = new ArrayList<>();
    private IconAdapter iconAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        imBack = findViewById(R.id.imBack);
        rvIcon = findViewById(R.id.rvIcon);
        listIcon = AppUtils.getListIcon(App.getContext());
        // The adapter receives this activity as its context along with the list of names.
        iconAdapter = new IconAdapter(this,listIcon);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3) ;
        rvIcon.setLayoutManager(gridLayoutManager);
        rvIcon.setAdapter(iconAdapter);
        iconAdapter.setOnClickItemIcon(new IconAdapter.OnClickItemIcon() {
            @Override
            public void onClick(String nameIcon) {
                // Stored before startService so the saved name is in place when the
                // "actionupdateicon" intent goes out.
                SharePreIcon.getInstance(App.getContext()).addIcon(nameIcon);
                Intent i = new Intent(IconActivity.this,TouchService.class);
                i.setAction("actionupdateicon");
                startService(i);
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
