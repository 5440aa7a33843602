/*
 * Search screen that returns the typed keyword to the screen that opened it, as the "txt" extra of
 * a RESULT_OK result, and then closes. Blank input is ignored and the screen stays open. Its
 * presenter adds nothing, so all the logic sits in the click handler set up in initViews.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.presenter.SearchPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.view.SearchView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;

public class UpGoodsUpGoodsSearchActivity extends BaseActivity<SearchPresenter>implements SearchView {
    private EditText searchInput;


    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * The views exist here because BaseActivity sets the content view before calling initViews;
     * hasTitleBar is not overridden, so activity_seach is used alone.
     */
    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.et_input);
        ImageView searchButton=findViewById(R.id.img_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces, e.g. "   ", becomes "" and is
                // rejected by the empty check, leaving the screen open.
                String keyword = searchInput.getText().toString().trim();
                if(StringUtils.isEmpty(keyword)){
                    return;
                }
                // The keyword only reaches the caller if it opened this screen with
                // startActivityForResult and reads "txt" from the returned Intent.
                Intent intent = new Intent();
                intent.putExtra("txt",keyword);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seach;
    }

}
