/*
 * Shows a three-by-three grid of slots, each an image with a caption, and lets the user assign an
 * action to a slot through a popup list. When the view is created, the slots are looked up, paired
 * with their preference keys in CustomView entries and filled from values saved in
 * SharePrePosition. The shared click listener is then attached and the action list is loaded from
 * AppUtils. A handled tap on a slot opens a dialog built over that list. Choosing an entry updates
 * that slot's caption and image and saves the action name under the slot's key.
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

public class Screen1Fragment extends Fragment {

  private View view;
  private Activity context;
  private ImageView imTop1, imTop2, imTop3, imCenter1, imCenter2, imCenter3, imBot1, imBot2, imBot3;
  /**
   * Holds the most recently built dialog. The close case in lsClick dismisses whichever dialog
   * this points to, so each showDialogAction call replaces it before showing.
   */
  private Dialog dialogAction;
  /**
   * Pairs each slot's image, caption and preference key. It is filled by initData and read only in
   * that method's loop.
   */
  private ArrayList<CustomView> listImage = new ArrayList<>();
  private ArrayList<Action> listAction = new ArrayList<>();
  private TextView tvTop1, tvTop2, tvTop3, tvCenter1, tvCenter2, tvCenter3, tvBot1, tvBot2, tvBot3;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_screen1, container, false);
    context = getActivity();
    initView();
    initListen();
    // Loaded before the view is returned, so the list is in place by the time a tap can open the
    // dialog.
    listAction = AppUtils.getListAction();
    return view;
  }

  private void initView() {
    imTop1 = view.findViewById(R.id.imTop1);
    imTop2 = view.findViewById(R.id.imTop2);
    imTop3 = view.findViewById(R.id.imTop3);
    imCenter1 = view.findViewById(R.id.imCenter1);
    imCenter3 = view.findViewById(R.id.imCenter3);
    imCenter2 = view.findViewById(R.id.imCenter2);
    imBot1 = view.findViewById(R.id.imBot1);
    imBot2 = view.findViewById(R.id.imBot2);
    imBot3 = view.findViewById(R.id.imBot3);

    tvTop1 = view.findViewById(R.id.tvTop1);
    tvTop2 = view.findViewById(R.id.tvTop2);
    tvTop3 = view.findViewById(R.id.tvTop3);
    tvCenter1 = view.findViewById(R.id.tvCenter1);
    tvCenter2 = view.findViewById(R.id.tvCenter2);
    tvCenter3 = view.findViewById(R.id.tvCenter3);
    tvBot1 = view.findViewById(R.id.tvBot1);
    tvBot2 = view.findViewById(R.id.tvBot2);
    tvBot3 = view.findViewById(R.id.tvBot3);
    // Runs after every slot view has been looked up, because initData wraps those fields into
    // CustomView entries.
    initData();
  }

  private void initData(){
    listImage.add(new CustomView(imTop1, tvTop1, "top1sreen1"));
    listImage.add(new CustomView(imTop2, tvTop2, "top2sreen1"));
    listImage.add(new CustomView(imTop3, tvTop3, "top3sreen1"));
    listImage.add(new CustomView(imCenter1, tvCenter1, "center1sreen1"));
    listImage.add(new CustomView(imCenter2, tvCenter2, "center2sreen1"));
    listImage.add(new CustomView(imCenter3, tvCenter3, "center3sreen1"));
    listImage.add(new CustomView(imBot1, tvBot1, "bot1sreen1"));
    listImage.add(new CustomView(imBot2, tvBot2, "bot2sreen1"));
    listImage.add(new CustomView(imBot3, tvBot3, "bot3sreen1"));

    for (CustomView view: listImage){
      String position = SharePrePosition.getInstance(App.getContext()).getPosition(view.getKey());
      if (!position.equals("None")){
        view.getText().setText(position);
        if (position.equals("Favor")){
          Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Favor.png")).into(view.getImage());
        }else if (position.equals("Setting")){
          Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Setting.png")).into(view.getImage());
        }else{
          Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/"+ AppUtils.getImageAction(position))).into(view.getImage());
        }
      }else{
        // Only the caption is hidden; its text is left as it was.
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
    imCenter2.setOnClickListener(lsClick);
    imCenter3.setOnClickListener(lsClick);
    imBot1.setOnClickListener(lsClick);
    imBot2.setOnClickListener(lsClick);
    imBot3.setOnClickListener(lsClick);
  }

  /**
   * One listener serves both the slot images and the dialog's close button, telling them apart by
   * view id. Each slot case passes its own image, caption and key so that the dialog writes back
   * to that slot.
   */
  private View.OnClickListener lsClick = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.imTop1:
          showDialogAction(imTop1, tvTop1, "top1sreen1");
          break;

        case R.id.imTop2:
          showDialogAction(imTop2, tvTop2, "top2sreen1");
          break;

        case R.id.imTop3:
          showDialogAction(imTop3, tvTop3, "top3sreen1");
          break;

        case R.id.imBot1:
          showDialogAction(imBot1, tvBot1, "bot1sreen1");

          break;

        case R.id.imBot2:
          showDialogAction(imBot2, tvBot2, "bot2sreen1");

          break;

        case R.id.imBot3:
          showDialogAction(imBot3, tvBot3, "bot3sreen1");

          break;

        case R.id.imCenter2:
          showDialogAction(imCenter2, tvCenter2, "center2sreen1");
          break;

        // The close button belongs to the dialog's layout, not the fragment's. dismiss acts on the
        // dialog held in the field, which is the one showDialogAction created last.
        case R.id.imClose:
          dialogAction.dismiss();
          break;
      }
    }
  };

  /**
   * Builds a fresh dialog with a two-column grid over listAction on every call. Because it is not
   * cancelable, back presses and outside taps do not close it; it is left through the close button
   * or by picking an action.
   */
  private void showDialogAction(final ImageView view, final TextView tv, final String key){
    dialogAction = new Dialog(context);
    // Android requires window features to be requested before setContentView.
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
        // A "None" pick hides the caption and any other pick shows it again. The name is set as
        // the text either way. The image comes from the action's own image field, not from
        // getImageAction as in initData.
        if ("None".equals(action.getName())){
          tv.setVisibility(View.GONE);
        } else {
          tv.setVisibility(View.VISIBLE);
        }
        tv.setText(action.getName());
        // Saving under the slot key makes the choice reappear the next time initData runs.
        SharePrePosition.getInstance(App.getContext()).addPosition(key, action.getName());
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/"+ action.getImage())).into(view);
        dialogAction.dismiss();
      }
    });
    dialogAction.show();
  }
}
