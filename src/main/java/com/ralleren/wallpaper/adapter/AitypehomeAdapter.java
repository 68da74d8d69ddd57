/*
 * Shows the same `Aiitementity` type cards as the selectable type list, using the
 * `item_aitypehome` row layout and without any selection state. Binding only sets each row's text
 * and image resource. A tap on a row passes the tapped item and its current adapter position to
 * the optional listener. Data is replaced with `setDatas`, appended with `addDatas` or emptied
 * with `refresh`, each followed by a full rebind.
 */
package com.ralleren.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.entity.Aiitementity;

import java.util.ArrayList;
import java.util.List;

public class AitypehomeAdapter extends RecyclerView.Adapter<AitypehomeAdapter.MyViewHolder> {
    private Context context;
    private List<Aiitementity> datas;

    public interface OnItemClickListener {
        void onClick(Aiitementity item, int position);
    }

    private AitypehomeAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AitypehomeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AitypehomeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Aiitementity> datas) {
        // Stores the given list by reference, so `addDatas` and `refresh` then modify the caller's
        // list directly.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Aiitementity> strings) {
        datas.addAll(strings);
        notifyDataSetChanged();
    }

    public void refresh() {
        // Clears the shared list in place, so any other holder of it also becomes empty.
        datas.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public AitypehomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_aitypehome, parent, false);
        AitypehomeAdapter.MyViewHolder myViewHolder = new AitypehomeAdapter.MyViewHolder(rowView);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(AitypehomeAdapter.MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getText());
        holder.image.setImageResource(datas.get(position).getImage());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up in the constructor but never changed in `onBindViewHolder`, so these views
         * keep whatever state the layout gives them.
         */
        LinearLayout xuanze;
        RelativeLayout ry;
        TextView title;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            xuanze = itemView.findViewById(R.id.xuanze);
            image = itemView.findViewById(R.id.image);
            ry = itemView.findViewById(R.id.ry);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Skipped when no listener is set, and in that case taps do nothing.
                        onItemClickListener.onClick(datas.get(MyViewHolder.this.getAdapterPosition()), MyViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
