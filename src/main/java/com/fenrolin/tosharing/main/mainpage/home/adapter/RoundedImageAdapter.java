/*
 * Fills a small grid with rounded image cells inflated from item_main_gridview_3, and every cell
 * loads the same remote imageUrl through Glide. The cell count comes from the length of
 * drawableIds, which is two.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedImageAdapter extends RecyclerView.Adapter<RoundedImageAdapter.RoundedViewHolder> {

    private Context context;
    /**
     * Only the length of this array is read, so it fixes the item count at two.
     */
    private int[] drawableIds = new int[]{R.drawable.bg_round_white_10, R.drawable.bg_round_white_10};
    String  imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558341188161&di=3f263ad8e2afb7ae228a74a772c34966&imgtype=0&src=http%3A%2F%2Fwww.wood168.net%2Fprdimg%2F20075%2F144688551.jpg";

    public RoundedImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RoundedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_gridview_3, parent, false);
        return new RoundedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoundedViewHolder holder, int position) {
        // Glide scopes the request to the adapter's Context, and loading into a recycled view
        // replaces any earlier request on that view, so a fast scroll does not show a stale image.
        Glide.with(context)
                .load(imageUrl)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    class RoundedViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView image;
        public RoundedViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.roundedImageView);
        }
    }
}
