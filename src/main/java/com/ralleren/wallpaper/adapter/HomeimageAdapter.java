/*
 * Displays a grid of images whose entries are Integer values passed straight to Glide, with a
 * rounded-corner centre-crop transform applied. A tap reports the tapped value to the listener.
 * `getLoacalBitmapByAssets` is a standalone static helper that turns a string into a Bitmap. A
 * string without "http" is parsed as a resource id. A URL is mapped to a ".jpg" file of the same
 * base name in the app's assets.
 */
package com.ralleren.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.weight.CenterCropRoundCornerTransform;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeimageAdapter extends RecyclerView.Adapter<HomeimageAdapter.MyViewHolder> {
    private Context context;
    private List<Integer> datas;

    public interface OnItemClickListener {
        void onClick(Integer item);
    }

    private HomeimageAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HomeimageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeimageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Integer> datas) {
        // Keeps the caller's list by reference, so `refresh` empties that same list.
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
    public HomeimageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_homeimage, parent, false);
        HomeimageAdapter.MyViewHolder myViewHolder = new HomeimageAdapter.MyViewHolder(rowView);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(HomeimageAdapter.MyViewHolder holder, int position) {
        // A new transform with radius 10 is built for each bind.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10));
        // Glide treats an Integer model as a resource id, and the request is tied to the adapter's
        // context.
        Glide.with(context).load(datas.get(position)).apply(options).into(holder.image);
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
                        onItemClickListener.onClick(datas.get(MyViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Returns null when a URL has no file extension after its last slash, or when the asset cannot
     * be opened or decoded.
     */
    public static Bitmap getLoacalBitmapByAssets(Context context, String url) {
        Bitmap image = null;
        // Any string without "http" must be a decimal integer, or `Integer.parseInt` throws
        // NumberFormatException.
        if (!url.contains("http")) {
            image = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(url));
        } else {

            if (url.lastIndexOf(".") < url.lastIndexOf("/") + 1) {
                return null;
            }
            // Keeps only the base name and forces the extension: ".../img/pic.png" becomes
            // "pic.jpg", which is then looked up at the root of the assets folder.
            url = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".jpg";
            Log.d("print", ">>>>------------->" + url);
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open(url);
                image = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // If `open` threw, `inputStream` is still null; the broad catch also covers
                    // that case.
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }
}
