/*
 * Shows a list of Action entries in a RecyclerView, each row carrying the action's name and an
 * image loaded from the app's bundled action assets. Rows are built from item_action, filled in
 * onBindViewHolder, and a tap is passed back through the OnClickItemAction listener set with
 * setOnClickItemAction. The adapter reads from the list given to its constructor and keeps no
 * copy, so later changes to that list show up on the next rebind.
 */
package com.rennovan.easytouchs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.data.Action;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import static com.rennovan.easytouchs.common.Contains.FILEIMAGEACTION;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Action> listAction;

    /**
     * Stays null until setOnClickItemAction is called, and clicks made before then do nothing.
     */
    public OnClickItemAction onClickItemAction;

    public ActionAdapter(Context context, ArrayList<Action> listAction) {
        this.context = context;
        this.listAction = listAction;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.item_action, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Final so the click listener below hands out the Action bound to this row. A recycled
        // holder gets a new listener on each bind.
        final Action action = listAction.get(position);

        holder.tvAction.setText(action.getName());

        Glide.with(context)
                .load(Uri.parse(FILEIMAGEACTION + action.getImage()))
                .into(holder.imAction);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing listener is allowed, so a tap on a row can simply be ignored.
                if (onClickItemAction != null) {
                    onClickItemAction.onClick(action);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listAction.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imAction;
        TextView tvAction;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imAction = itemView.findViewById(R.id.imAction);
            tvAction = itemView.findViewById(R.id.tvAction);

        }
    }

    public void setOnClickItemAction(OnClickItemAction onClickItemAction) {
        this.onClickItemAction = onClickItemAction;
    }

    public interface OnClickItemAction {
        void onClick(Action action);
    }
}
