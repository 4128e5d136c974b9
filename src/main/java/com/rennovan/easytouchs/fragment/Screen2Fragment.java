/*
 * Lets the user assign an action to each of eight slots laid out as a three-by-three grid with the
 * middle cell absent, using keys that end in sreen2. When the view is created, the slot views are
 * wrapped with their keys in CustomView entries and filled from SharePrePosition. The shared
 * listener is then attached and the action list is loaded. Tapping any slot opens a dialog over
 * that list. Choosing an entry updates the slot's caption and image, saves the name under the
 * slot's key and closes the dialog.
 */
package com.rennovan.easytouchs.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.adapter.ActionAdapter;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.data.Action;
import com.rennovan.easytouchs.data.CustomView;
import com.rennovan.easytouchs.sharepre.SharePrePosition;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Screen2Fragment extends Fragment {

  private View view;
  private Activity context;
  /**
   * No imCenter2 or tvCenter2 exists here, so the centre of the grid is never wired or filled.
   */
  private ImageView imTop1, imTop2, imTop3, imCenter1, imBot1, imBot2, imBot3, imCenter3;
  private Dialog dialogAction;
  private ArrayList<CustomView> listImage = new ArrayList<>();
  private ArrayList<Action> listAction = new ArrayList<>();
  private TextView tvTop1, tvTop2, tvTop3, tvCenter1, tvCenter3, tvBot1, tvBot2, tvBot3;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_screen2, container, false);
    context = getActivity();
    initView();
    initListen();
    // Loaded before the view is returned, so any dialog opened by a later tap lists these actions.
    listAction = AppUtils.getListAction();
    return view;
  }

  private void initView() {
    imTop1 = view.findViewById(R.id.imTop1);
    imTop2 = view.findViewById(R.id.imTop2);
    imTop3 = view.findViewById(R.id.imTop3);
    imCenter1 = view.findViewById(R.id.imCenter1);
    imCenter3 = view.findViewById(R.id.imCenter3);
    imBot1 = view.findViewById(R.id.imBot1);
    imBot2 = view.findViewById(R.id.imBot2);
    imBot3 = view.findViewById(R.id.imBot3);

    tvTop1 = view.findViewById(R.id.tvTop1);
    tvTop2 = view.findViewById(R.id.tvTop2);
    tvTop3 = view.findViewById(R.id.tvTop3);
    tvCenter1 = view.findViewById(R.id.tvCenter1);
    tvCenter3 = view.findViewById(R.id.tvCenter3);
    tvBot1 = view.findViewById(R.id.tvBot1);
    tvBot2 = view.findViewById(R.id.tvBot2);
    tvBot3 = view.findViewById(R.id.tvBot3);
    // Must follow the lookups above, because initData wraps these fields into CustomView entries.
    initData();
  }

  private void initData(){
    listImage.add(new CustomView(imTop1, tvTop1, "top1sreen2"));
    listImage.add(new CustomView(imTop2, tvTop2, "top2sreen2"));
    listImage.add(new CustomView(imTop3, tvTop3, "top3sreen2"));
    listImage.add(new CustomView(imCenter1, tvCenter1, "center1sreen2"));
    listImage.add(new CustomView(imCenter3, tvCenter3, "center3sreen2"));
    listImage.add(new CustomView(imBot1, tvBot1, "bot1sreen2"));
    listImage.add(new CustomView(imBot2, tvBot2, "bot2sreen2"));
    listImage.add(new CustomView(imBot3, tvBot3, "bot3sreen2"));

    // Unlike the first screen, there are no special cases here. Every saved name other than "None"
    // is mapped to its asset file by AppUtils.getImageAction. For example, a name saved under
    // bot3sreen2 becomes tvBot3's text, and the mapped file is loaded into imBot3.
    for (CustomView view: listImage){
      String position = SharePrePosition.getInstance(App.getContext()).getPosition(view.getKey());
      if (!position.equals("None")){
        view.getText().setText(position);
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/"+ AppUtils.getImageAction(position))).into(view.getImage());
      }else{
        // The caption is only hidden. A later pick in showDialogAction makes it visible again.
        view.getText().setVisibility(View.GONE);
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/"+ "None.png")).into(view.getImage());
      }
    }
  }



  private void initListen(){
    imTop1.setOnClickListener(lsClick);
    imTop2.setOnClickListener(lsClick);
    imTop3.setOnClickListener(lsClick);
    imCenter1.setOnClickListener(lsClick);
    imCenter3.setOnClickListener(lsClick);
    imBot1.setOnClickListener(lsClick);
    imBot2.setOnClickListener(lsClick);
    imBot3.setOnClickListener(lsClick);
  }

  /**
   * Routes each of the eight slots to showDialogAction with its own image, caption and key. It
   * also handles the dialog's close button, which is wired to this same listener.
   */
  private View.OnClickListener lsClick = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.imTop1:
          showDialogAction(imTop1, tvTop1, "top1sreen2");
          break;

        case R.id.imTop2:
          showDialogAction(imTop2, tvTop2, "top2sreen2");
          break;

        case R.id.imTop3:
          showDialogAction(imTop3, tvTop3, "top3sreen2");
          break;

        case R.id.imCenter1:
          showDialogAction(imCenter1, tvCenter1, "center1sreen2");
          break;

        case R.id.imCenter3:
          showDialogAction(imCenter3, tvCenter3, "center3sreen2");
          break;

        case R.id.imBot1:
          showDialogAction(imBot1, tvBot1, "bot1sreen2");

          break;

        case R.id.imBot2:
          showDialogAction(imBot2, tvBot2, "bot2sreen2");

          break;

        case R.id.imBot3:
          showDialogAction(imBot3, tvBot3, "bot3sreen2");

          break;


        case R.id.imClose:
          // Dismisses the dialog held in the field, which is the one most recently built by
          // showDialogAction.
          dialogAction.dismiss();
          break;
      }
    }
  };

  /**
   * Creates a new title-less, non-cancelable dialog on each call and stores it in dialogAction, so
   * the close case and the pick callback both act on this instance.
   */
  private void showDialogAction(final ImageView view, final TextView text, final String key){
    dialogAction = new Dialog(context);
    // Must precede setContentView, which Android requires for window features.
    dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogAction.setContentView(R.layout.dialog_action);
    dialogAction.setCancelable(false);

    ImageView imClose = dialogAction.findViewById(R.id.imClose);
    RecyclerView rvAction = dialogAction.findViewById(R.id.rvAction);

    final ActionAdapter adapter = new ActionAdapter(App.getContext(),listAction);
    rvAction.setLayoutManager(new GridLayoutManager(App.getContext(), 2));
    rvAction.setAdapter(adapter);

    imClose.setOnClickListener(lsClick);
    adapter.setOnClickItemAction(new ActionAdapter.OnClickItemAction() {
      @Override
      public void onClick(Action action) {
        // "None" hides the caption and any other name shows it. The name is written as the text in
        // both cases.
        if ("None".equals(action.getName())){
          text.setVisibility(View.GONE);
        } else {
          text.setVisibility(View.VISIBLE);
        }
        text.setText(action.getName());
        // Persisting under the slot's key lets initData restore this choice when the view is next
        // created.
        SharePrePosition.getInstance(App.getContext()).addPosition(key, action.getName());
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/"+ action.getImage())).into(view);
        dialogAction.dismiss();
      }
    });
    dialogAction.show();
  }
}
