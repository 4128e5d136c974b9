/*
 * Shows a palette of hex colour strings as tinted swatches and puts a tick on the swatch that
 * matches the colour saved in SharePreColor. A tap rebinds every row and then passes the chosen
 * colour string to the OnClickItemColor listener. The tick comes only from the saved preference,
 * so it moves to the tapped swatch only after the listener or other code stores the new colour.
 */
package com.rennovan.easytouchs.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.sharepre.SharePreColor;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    /**
     * Each entry must be a string Color.parseColor accepts, such as "#0031ca". Any other string
     * throws while the row is bound.
     */
    private ArrayList<String> listColor;
    public OnClickItemColor onClickItemColor;
    private int pos = 0;

    public ColorAdapter(ArrayList<String> listColor) {
        this.listColor = listColor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int numItem) {

        final String color = listColor.get(numItem);
        // The swatch image is tinted rather than replaced, so a single item_color drawable serves
        // every colour.
        viewHolder.imColor.setColorFilter(Color.parseColor(color));

        // String comparison is exact, so "#0031CA" saved in preferences would not match "#0031ca"
        // from the list.
        if (color.equals(SharePreColor.getInstance(App.getContext()).getColor())) {
            viewHolder.imTick.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imTick.setVisibility(View.GONE);
        }

        // The holder keeps the position it was last bound to, and the click handler reads it from
        // there.
        viewHolder.numItem = numItem;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pos = viewHolder.numItem;
                // Rebinds all rows so each one checks the saved colour again and shows or hides
                // its tick.
                notifyDataSetChanged();

                if (onClickItemColor != null) {
                    onClickItemColor.onClickColor(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listColor.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imColor, imTick;
        /**
         * Position from the latest onBindViewHolder call. It is refreshed each time the holder is
         * recycled.
         */
        int numItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imColor = itemView.findViewById(R.id.imColor);
            imTick = itemView.findViewById(R.id.imTick);
        }

    }

    public void setOnClickItemColor(OnClickItemColor onClickItemColor) {
        this.onClickItemColor = onClickItemColor;
    }

    public interface OnClickItemColor {
        void onClickColor(String color);
    }
}
