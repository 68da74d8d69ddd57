/*
 * Lists the user's saved images as RecyclerView rows. Each row shows a possibly renamed, shortened
 * title and an image whose source is read from `SharedUtil`. Both values are looked up by the
 * item's `openUid`: the key "<openUid>name" holds a user-set title and the bare `openUid` key
 * holds the image source. The row and its delete icon send the tapped `InfoBean` to separate
 * callbacks on one listener. The caller is expected to handle removal and then push the new list
 * with `setDatas`.
 */
package com.ralleren.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.entity.Myimageentity;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.weight.CenterCropRoundCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class MyimageAdapter extends RecyclerView.Adapter<MyimageAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference once `setDatas` is called, so `refresh` clears the caller's list too.
     */
    private List<Myimageentity.InfoBean> datas;

    public interface OnItemClickListener {
        /**
         * Called for a tap anywhere on the row except the delete icon, which has its own click
         * handler.
         */
        void onClick(Myimageentity.InfoBean item);
        void onClickdelete(Myimageentity.InfoBean item);
    }

    private MyimageAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyimageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyimageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Myimageentity.InfoBean> datas) {
        this.datas = datas;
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
    public MyimageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_myimage, parent, false);
        MyimageAdapter.MyViewHolder myViewHolder = new MyimageAdapter.MyViewHolder(rowView);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(MyimageAdapter.MyViewHolder holder, int position) {
        // The stored local name is consulted only when the item's own title is non-empty. Items
        // with an empty title show a single space even if a local name exists.
        if(!TextUtils.isEmpty(datas.get(position).getTitle())){
            if (SharedUtil.getString(datas.get(position).getOpenUid()+"name")!=null){
                String title =SharedUtil.getString(datas.get(position).getOpenUid()+"name");
                // Names longer than 8 characters are cut to 8 and get "..." appended. For example,
                // "Sunset over hills" shows as "Sunset o...", while a name of exactly 8 characters
                // shows unchanged.
                if (title.length()>8){

                    holder. title. setText(title.substring(0,8)+"...");
                }else {
                    holder. title. setText(title);
                }
            }else {
                if (datas.get(position).getTitle().length()>8){

                    holder. title. setText(datas.get(position).getTitle().substring(0,8)+"...");
                }else {
                    holder. title. setText(datas.get(position).getTitle());
                }
            }
        }else {
            holder. title. setText(" ");
        }
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(30));
        // The image source is the string saved under the item's `openUid`, not a field of the item
        // itself.
        Glide.with(context).load(SharedUtil.getString(datas.get(position).getOpenUid())).apply(options).into(holder.image);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
ImageView image,deleteimage;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            deleteimage=itemView.findViewById(R.id.deleteimage);
            image=itemView.findViewById(R.id.image);
            title=itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(MyViewHolder.this.getAdapterPosition()));
                    }
                }
            });
            // Its own listener keeps a tap on the icon from also firing the row's `onClick`, so
            // only `onClickdelete` runs.
            deleteimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickdelete(datas.get(MyViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

}
