/*
 * Assigns an action to each of three gestures, keyed "onclick", "doubleclick" and "longclick" in
 * SharePreAction. onCreate shows the stored action name for each gesture. Tapping a row opens a
 * dialog listing the actions from AppUtils.getListActionForIcon in two columns, and choosing one
 * stores its name under that row's key and copies it into the row's text. The choice is only
 * written to preferences here; no intent is sent to TouchService from this screen.
 */
package com.rennovan.easytouchs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.adapter.ActionAdapter;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.data.Action;
import com.rennovan.easytouchs.sharepre.SharePreAction;

import java.util.ArrayList;

public class GestureActivity extends AppCompatActivity {
    private TextView tvOne, tvDouble, tvLong;
    private ImageView imBack;
    private RelativeLayout lyOne, lyDouble, lyLong;
    private ArrayList<Action> listAction = new ArrayList<>();
    private Dialog dialogAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        initView();
        // The rows show the stored names directly, so their text matches what the dialog later
        // writes under the same keys.
        tvLong.setText(SharePreAction.getInstance(App.getContext()).getAction("longclick"));
        tvDouble.setText(SharePreAction.getInstance(App.getContext()).getAction("doubleclick"));
        tvOne.setText(SharePreAction.getInstance(App.getContext()).getAction("onclick"));
    }

    /**
     * Each row passes its own preference key and its own label to the shared dialog.
     */
    private View.OnClickListener lsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imBack :
                    finish();
                    break;
                case R.id.lyOne :
                    showDialogAction("onclick",tvOne);
                    break;
                case R.id.lyDouble :
                    showDialogAction("doubleclick",tvDouble);
                    break;
                case R.id.lyLong :
                    showDialogAction("longclick",tvLong);
                    break;
            }
        }
    };

    private void initView() {
        tvOne = findViewById(R.id.tvActionOne);
        tvDouble = findViewById(R.id.tvActionDouble);
        tvLong = findViewById(R.id.tvActionLong);
        imBack = findViewById(R.id.imBack);
        lyOne = findViewById(R.id.lyOne);
        lyDouble = findViewById(R.id.lyDouble);
        lyLong = findViewById(R.id.lyLong);
        imBack.setOnClickListener(lsClick);
        lyOne.setOnClickListener(lsClick);
        lyDouble.setOnClickListener(lsClick);
        lyLong.setOnClickListener(lsClick);
    }

    /**
     * Builds a fresh dialog on every call and keeps it in dialogAction so the listeners below can
     * dismiss it; key and tv are final because the anonymous listeners capture them.
     */
    private void showDialogAction(final String key, final TextView tv) {
            dialogAction = new Dialog(this);
            dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAction.setContentView(R.layout.dialog_action);
            // Not cancelable, so the back button and outside taps do not close it; only the close
            // image or picking an action does.
            dialogAction.setCancelable(false);
            ImageView imClose = dialogAction.findViewById(R.id.imClose);
            RecyclerView rvAction = dialogAction.findViewById(R.id.rvAction);
            // The action list is reloaded each time the dialog opens rather than cached.
            listAction = AppUtils.getListActionForIcon();
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogAction.dismiss();
                }
            });
            ActionAdapter actionAdapter = new ActionAdapter(App.getContext(), listAction);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(App.getContext(), 2);
            rvAction.setLayoutManager(gridLayoutManager);
            rvAction.setAdapter(actionAdapter);
            actionAdapter.setOnClickItemAction(new ActionAdapter.OnClickItemAction() {
                @Override
                public void onClick(Action action) {
                    // Storing first, then updating the label and dismissing, keeps the row text
                    // equal to the saved value.
                    SharePreAction.getInstance(App.getContext()).addAction(key, action.getName());
                    tv.setText(action.getName());
                    dialogAction.dismiss();
                }
            });
            dialogAction.show();
    }
}
