/*
 * Feeds a list of `Aiitementity` type cards into a RecyclerView and marks one of them as selected.
 * Each row shows the item's text and image resource. The row whose index equals `positionx` gets a
 * selected background and a visible `xuanze` marker, and all other rows get neither. Taps go to
 * the registered listener with the item and its adapter position. The caller updates the selection
 * through `setPositions`.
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

public class AitypeAdapter extends RecyclerView.Adapter<AitypeAdapter.MyViewHolder> {
    private Context context;
    private List<Aiitementity> datas;
    /**
     * Index of the highlighted row. Default 0 marks the first item, and a value outside the list
     * range highlights nothing.
     */
    public  int positionx=0;
    public void setPositions(int positions) {
        this.positionx=positions;
        // Rebinds every row rather than just the old and new selected ones, so the previously
        // selected row is also cleared.
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onClick(Aiitementity item, int position);
    }

    private AitypeAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AitypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AitypeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Aiitementity> datas) {
        // Keeps the caller's list itself, not a copy, so later `addDatas` and `refresh` calls
        // change that same list.
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void addDatas(List<Aiitementity> strings) {
        datas.addAll(strings);
        notifyDataSetChanged();
    }
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public AitypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_aitype, parent, false);
        AitypeAdapter.MyViewHolder myViewHolder = new AitypeAdapter.MyViewHolder(rowView);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(AitypeAdapter.MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getText());
        holder.image.setImageResource(datas.get(position).getImage());
        // Both branches set selection and visibility because holders are recycled. Without the
        // else branch, a reused row could keep the marker from an earlier binding.
        if(position==positionx){
            holder.ry.setSelected(true);
            holder.xuanze.setVisibility(View.VISIBLE);
        }else {
            holder.ry.setSelected(false);
            holder.xuanze.setVisibility(View.GONE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
      LinearLayout xuanze;
        RelativeLayout ry;
        TextView title;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            xuanze=itemView.findViewById(R.id.xuanze);
            image=itemView.findViewById(R.id.image);
            ry=itemView.findViewById(R.id.ry);
            title=itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at tap time, not bind time, so it stays correct
                        // after items move without a full rebind.
                        onItemClickListener.onClick(datas.get(MyViewHolder.this.getAdapterPosition()),MyViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
