/*
 * Lays out a grid or list of icon file names from the app's bundled icon assets and loads each
 * image with Glide. A tap hands the icon's file name, not its full URI, to the OnClickItemIcon
 * listener registered through setOnClickItemIcon. Entries come from the list passed to the
 * constructor, such as the one built by AppUtils.getListIcon.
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

import com.rennovan.easytouchs.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import static com.rennovan.easytouchs.common.Contains.FILEIMAGEICON;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> listIcon;
    public OnClickItemIcon onClickItemIcon;

    public IconAdapter(Context context, ArrayList<String> listIcon) {
        this.context = context;
        this.listIcon = listIcon;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        
        // Final so that the click listener created for this bind returns this row's file name.
        final String icon = listIcon.get(position);

        Glide.with(context)
                .load(Uri.parse(FILEIMAGEICON + icon))
                .into(holder.imIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are dropped while no listener has been set.
                if (onClickItemIcon != null) {
                    onClickItemIcon.onClick(icon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listIcon.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.imIcon);
        }
    }

    public void setOnClickItemIcon(OnClickItemIcon onClickItemIcon) {
        this.onClickItemIcon = onClickItemIcon;
    }

    public interface OnClickItemIcon {
        void onClick(String icon);
    }
}
