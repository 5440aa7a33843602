/*
 * Feeds the home category grid from three fixed, parallel arrays (icon, label and category code)
 * matched by position. onBindViewHolder fills each cell from those arrays and hooks a click that
 * reports the cell's code to the registered listener, which MainFragment implements. getItemCount
 * reads titles only, so all three arrays must keep the same length and order, or binding runs past
 * the end of a shorter one.
 */
package com.fenrolin.tosharing.main.mainpage.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.tosharing.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private OnCategoryClickListener listener;
    /**
     * Index i of iconIds, titles and categoryCodes describes one category; position 1, for
     * example, shows icon_main_gridview_item_2 and the second title, and reports "2000".
     */
    private int[] iconIds = new int[]{
            R.drawable.icon_main_gridview_item_1,
            R.drawable.icon_main_gridview_item_2,
            R.drawable.icon_main_gridview_item_3,
            R.drawable.icon_main_gridview_item_4,
            R.drawable.icon_main_gridview_item_5,
            R.drawable.icon_main_gridview_item_6,
            R.drawable.icon_main_gridview_item_7,
            R.drawable.icon_main_gridview_item_8,
            R.drawable.icon_main_gridview_item_9,
            R.drawable.icon_main_gridview_item_10
    };
    private String[] titles = new String[]{"美妆护肤", "健康养生", "粮油生鲜", "母婴用品", "家纺家居", "休闲食品", "个人护理", "家用清洁", "厨卫日用", "3C家电"};
    private String[] categoryCodes=new String[]{"1000", "2000", "4000", "5000", "5100", "4100", "1100", "6000", "6100", "3000"};

    public CategoryAdapter(Context context){
        this.context = context;
    }

    /**
     * Optional; with no listener set, the null check in the click handler makes taps do nothing.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener l){
        listener = l;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_gridview, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        holder.icon.setImageResource(iconIds[position]);
        holder.title.setText(titles[position]);

        // The handler captures the position at bind time; the arrays never change after
        // construction, so that position keeps pointing at the right code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCategoryClick(v, categoryCodes[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Ten items, set by the titles array.
        return titles.length;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
        }
    }

    public interface OnCategoryClickListener{
        void onCategoryClick(View v, String categoryCode);
    }
}
