/*
 * Shows a fixed grid of local drawables, one cell per entry of iconIds, each inflated from
 * item_main_gridview_2 and with no click handling.
 */
package com.fenrolin.tosharing.main.mainpage.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrolin.tosharing.R;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    private Context context;
    /**
     * The length of this array is the item count, so adding a drawable adds a cell; two entries
     * give two cells.
     */
    private int[] iconIds = new int[]{R.drawable.icon_main_2, R.drawable.icon_main_3};

    public ImageGridAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_gridview_2, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.icon.setImageResource(iconIds[position]);
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
        }
    }
}
