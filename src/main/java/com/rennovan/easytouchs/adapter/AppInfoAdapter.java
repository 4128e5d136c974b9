package com.rennovan.easytouchs.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.data.AppInfo;

import java.util.ArrayList;

/**
 * Lists installed apps as an icon plus a name and reports the clicked app.
 */
public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.ViewHolder> {

    private ArrayList<AppInfo> listApp;
    public OnClickItemApp onClickItemApp;

    public AppInfoAdapter(ArrayList<AppInfo> listApp) {
        this.listApp = listApp;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final AppInfo appInfo = listApp.get(position);

        holder.imApp.setImageDrawable(appInfo.getIconApp());
        holder.tvApp.setText(appInfo.getNameApp());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a listener set, clicks do nothing.
                if (onClickItemApp != null) {
                    onClickItemApp.onClickApp(appInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listApp.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imApp;
        TextView tvApp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imApp = itemView.findViewById(R.id.imApp);
            tvApp = itemView.findViewById(R.id.tvApp);
        }
    }

    public void setOnClickItemApp(OnClickItemApp onClickItemApp) {
        this.onClickItemApp = onClickItemApp;
    }

    public interface OnClickItemApp {
        void onClickApp(AppInfo appInfo);
    }
}
