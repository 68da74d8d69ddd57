/*
 * Shows a list of drawable resource IDs as image rows and hands taps to one registered listener.
 * setDatas swaps in a whole list and redraws every row. onCreateViewHolder inflates item_ysy, and
 * each MyViewHolder attaches its own click handler. That handler looks up the tapped ID by the
 * holder's current adapter position.
 */
package com.ralleren.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's row of shortcut icons (drawable resource IDs). A tap reports the icon and its position.
 */
public class YsyAdapter extends RecyclerView.Adapter<YsyAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setDatas is called; setDatas keeps
     * the caller's list itself, so later edits to it show on the next bind.
     */
    private List<Integer> datas;

    public interface OnItemClickListener {
        void onClick(Integer data, int position);
    }

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private YsyAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(YsyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YsyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Integer> datas) {
        this.datas = datas;
        // Redraws every row, because the whole list may have been replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public YsyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_ysy, parent, false);
        return new YsyAdapter.MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(YsyAdapter.MyViewHolder holder, int position) {
        // Each element is used directly as a drawable resource ID.
        holder.image.setImageResource(datas.get(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Read when the tap happens rather than at bind time, so the reported
                        // position follows the row after items move or are inserted.
                        int position = MyViewHolder.this.getAdapterPosition();
                        onItemClickListener.onClick(datas.get(position), position);
                    }
                }
            });
        }
    }
}
