/*
 * Fills a grid with ten cells inflated from item_main_gridview_4, and each cell loads the same
 * remote imageUrl through Glide into a SelectableRoundedImageView. The count is a constant and
 * does not depend on drawableIds or any other data, so every cell binds identically.
 */
package com.fenrolin.tosharing.main.mainpage.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.widget.SelectableRoundedImageView;

public class SelectableImageAdapter extends RecyclerView.Adapter<SelectableImageAdapter.SelectableViewHolder> {

    private Context context;
    private int[] drawableIds = new int[]{R.drawable.bg_round_white_10, R.drawable.bg_round_white_10};
    String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558341188161&di=3f263ad8e2afb7ae228a74a772c34966&imgtype=0&src=http%3A%2F%2Fwww.wood168.net%2Fprdimg%2F20075%2F144688551.jpg";

    public SelectableImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_gridview_4, parent, false);
        return new SelectableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
        // Every position gets the same image; Glide cancels a recycled view's previous request
        // before starting the new one.
        Glide.with(context)
                .load(imageUrl)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Fixed at ten regardless of any array in this class; changing the number of cells means
        // editing this constant.
        return 10;
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView image;

        public SelectableViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.selectImageView);
        }
    }
}
