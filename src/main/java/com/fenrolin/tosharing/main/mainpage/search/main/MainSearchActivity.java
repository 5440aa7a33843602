/*
 * Implements the search entry screen: a text box, a search button and a chip-style list of past
 * queries. The history is a List<String> that PreferenceUtils persists, and every load and save
 * passes the same List<String> TypeToken. Submitting a non-empty query moves it to the front of
 * the history, saves the list, redraws the adapter and opens MainSearchListActivity with the
 * query. Tapping a history chip only fills the box and reorders the history. The delete icon wipes
 * the history, and the clear area empties the input.
 */
package com.fenrolin.tosharing.main.mainpage.search.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.mainpage.search.list.activity.MainSearchListActivity;
import com.fenrolin.tosharing.main.mainpage.search.main.adapter.SearchHistoryAdapter;
import com.fenrolin.tosharing.main.mainpage.search.main.presenter.MainSearchPresenter;
import com.fenrolin.tosharing.main.mainpage.search.main.view.MainSearchView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.widget.chipslayoutmanager.ChipsLayoutManager;
import com.fenrolin.tosharing.widget.chipslayoutmanager.SpacingItemDecoration;
import com.fenrolin.tosharing.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//首页搜索
public class MainSearchActivity extends BaseActivity implements View.OnClickListener, MainSearchView {

    private EditText searchInput;
    private TextView searchButton;
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from createMainSearchPresenter, which builds a MainSearchPresenter bound to
        // this activity as its view.
        return createMainSearchPresenter();
    }

    protected MainSearchPresenter createMainSearchPresenter() {
        return new MainSearchPresenter(this);
    }

    @Override
    protected void initViews() {
        getWindow().setBackgroundDrawableResource(R.color.white);

        searchInput = findViewById(R.id.et_input);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        ImageView deleteView = findViewById(R.id.img_delete);
        deleteView.setOnClickListener(this);

        RelativeLayout searchClearView = findViewById(R.id.rl_clear);
        searchClearView.setOnClickListener(this);

        ImageView backView = findViewById(R.id.img_back);
        backView.setOnClickListener(this);

        // Rows are top-aligned. The resolver returns CENTER for every position, so each chip is
        // centred within its row.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(activity)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .build();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The gaps between chips come from the dp_8 and dp_12 dimension resources, converted to
        // pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_8), getResources().getDimensionPixelOffset(R.dimen.dp_12)));
        recyclerView.setLayoutManager(manager);
        historyAdapter = new SearchHistoryAdapter(this);
        recyclerView.setAdapter(historyAdapter);

        // loadObject yields null when nothing has been saved yet. The null is replaced with an
        // empty list so the adapter is never given null.
        List<String> historyList = PreferenceUtils.loadObject(this, new TypeToken<List<String>>() {
        }.getType());
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyAdapter.setItems(historyList);
        historyAdapter.setItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String text) {
                // The chip text goes into the box, and setSelection(length) puts the cursor after
                // the last character.
                searchInput.setText(text);
                searchInput.setSelection(text.length());

                // The list is reloaded from preferences, not taken from the adapter. Any copy of
                // the tapped text is removed before it is inserted at index 0, so the entry moves
                // to the front without a duplicate. For example, [a, b, c] with c tapped becomes
                // [c, a, b], and the size does not change.
                List<String> historyList = PreferenceUtils.loadObject(MainSearchActivity.this, new TypeToken<List<String>>() {
                }.getType());
                historyList.remove(text);
                historyList.add(0, text);
                PreferenceUtils.saveObject(MainSearchActivity.this, historyList, new TypeToken<List<String>>() {
                }.getType());
                historyAdapter.setItems(historyList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The text is trimmed first, so a query of only spaces counts as empty: it shows
                // the toast and returns without touching the history or opening the list screen.
                String searchText = searchInput.getText().toString().trim();
                if (StringUtils.isEmpty(searchText)) {
                    Toast.makeText(activity, "搜索不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> strings = PreferenceUtils.loadObject(this, new TypeToken<List<String>>() {
                }.getType());
                if (strings == null) {
                    strings = new ArrayList<>();
                } else {
                    // Only the first matching entry is removed. The history is kept free of
                    // duplicates because every insert removes the existing copy first.
                    if (strings.contains(searchText)) {
                        strings.remove(searchText);
                    }
                }

                // After the new query is inserted at the front, the oldest entry is dropped once
                // the size reaches 100, so the stored history never holds more than 99 queries.
                // For example, 99 entries become 100 after the add, and the remove brings it back
                // to 99.
                strings.add(0, searchText);
                if (strings.size() >= 100) {
                    strings.remove(strings.size() - 1);
                }

                PreferenceUtils.saveObject(this, strings, new TypeToken<List<String>>() {
                }.getType());
                historyAdapter.setItems(strings);

                // The results screen receives the trimmed query under the extra key "message".
                Intent intent = new Intent(this, MainSearchListActivity.class);
                intent.putExtra("message", searchText);
                startActivity(intent);
                break;
            case R.id.rl_clear:
                // Only the input is cleared; the saved history stays as it is.
                searchInput.setText("");
                break;
            case R.id.img_delete:
                // Saving an empty list replaces the stored history, and the adapter is redrawn
                // with nothing in it.
                List<String> list = new ArrayList<>();
                PreferenceUtils.saveObject(this, list, new TypeToken<List<String>>() {
                }.getType());
                historyAdapter.setItems(list);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_search;
    }

}
