/*
 * Shows a fixed list of category names in a RecyclerView and reports a tapped name to a registered
 * listener. Each row is inflated from one layout and filled by position. A click passes the row's
 * current text, so the listener receives the name exactly as displayed.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;

public class GoodsCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The array length sets getItemCount, and each position indexes straight into it, so rows
     * appear in the array's order.
     */
    private String[] categoryNames = {"美妆护肤", "健康养生", "粮油生鲜", "母婴用品", "家纺家居","休闲食品","个人护理","家用清洁","厨卫日用","3C家电"};
    private OnCategorySelectListener listener;

    public GoodsCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Can be set or replaced at any time. Clicks made while it is null are dropped.
     */
    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_item_goods_sort, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns a CategoryViewHolder for every
        // viewType.
        CategoryViewHolder categoryViewHolder= (CategoryViewHolder) viewHolder;
        categoryViewHolder.categoryText.setText(categoryNames[position]);

        categoryViewHolder.categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择类目
                if(listener!=null){
                    // Reads the text view instead of categoryNames[position], so a recycled holder
                    // reports the name it shows now rather than one captured earlier.
                    listener.onCategorySelected(categoryViewHolder.categoryText.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryNames.length;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tv_item);
        }
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(String categoryName);
    }
}
