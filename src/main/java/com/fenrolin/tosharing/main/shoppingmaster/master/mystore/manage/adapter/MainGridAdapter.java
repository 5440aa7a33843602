/*
 * RecyclerView adapter that inflates item_main_gridview rows using the context passed to its
 * constructor. The overridden create and bind callbacks delegate to public grid-specific methods,
 * and the bind step leaves each inflated layout unchanged.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.R;

public class MainGridAdapter extends  RecyclerView.Adapter {

    private Context context;

    class GridViewHolder extends RecyclerView.ViewHolder{

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast to GridViewHolder holds because onCreateViewHolder only ever returns that type.
        onBindGridViewHolder((GridViewHolder)holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateGridViewHolder(viewGroup,viewType);
    }

    public MainGridAdapter(Context context){

        this.context = context;
    }

    @NonNull
    public GridViewHolder onCreateGridViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the layout's params and leaves
        // attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_gridview,parent,false);

        return new GridViewHolder(view);
    }

    public void onBindGridViewHolder(@NonNull GridViewHolder holder,int position){


    }

    @Override
    public int getItemCount() {
        // Reports a fixed ten rows, so ten copies of the layout are shown.
        return 10;
    }
}
