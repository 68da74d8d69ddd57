/*
 * Shows a list of hot words, one `TextView` per `Hotwordentity.InfoBean`. A tap on the text
 * reports the row position and its word to the listener. `getDatas` gives callers the live backing
 * list, for example to read words by index.
 */
package com.ralleren.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.entity.Hotwordentity;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.MyViewHolder> {
    private Context context;
    private List<Hotwordentity.InfoBean> datas;

    public interface OnItemClickListener {
        void onClick(int position, String word);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WordAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Hotwordentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Hotwordentity.InfoBean> getDatas() {
        // Returns the stored list itself, so changing it without calling `notifyDataSetChanged`
        // leaves the screen out of date.
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public WordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_word, parent, false);
        WordAdapter.MyViewHolder myViewHolder = new WordAdapter.MyViewHolder(rowView);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(WordAdapter.MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position).getWord());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.tv);
            // Only the text view is clickable, so taps on the row's padding outside it are not
            // reported.
            tv.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The word is read from the list again at tap time, so it matches the row's
                // current position rather than the one at bind time.
                onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()).getWord());
            }
        }
    }
}
