/*
 * Dialog listing goods categories through GoodsCategoryAdapter. A selection leaves the dialog
 * through EventDispatcher rather than a callback, so whoever listens for that key gets the name.
 */
package com.fenrolin.tosharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.adapter.GoodsCategoryAdapter;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;

/**
 * Goods category picker. A tapped name is broadcast as "add_to_goods_seach" and the dialog closes.
 */
public class SortDialog extends Dialog {

    public SortDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_goods_sort);
        GoodsCategoryAdapter adapter = new GoodsCategoryAdapter(context);
        adapter.setOnCategorySelectListener(categoryName -> {
            // Listeners registered for "add_to_goods_seach" receive the category name before the
            // dialog dismisses.
            EventDispatcher.getInstance().notifyListeners("add_to_goods_seach", categoryName);
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so the dialog spans the screen width and keeps the height
            // of its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
