/*
 * Runs the sortable, searchable goods screen: this activity owns the header, sort bar, filter
 * chips and edit bar, while SortGoodsFragment owns the list and does the sorting, filtering and
 * shelving. A keyword comes back from the search screen through onActivityResult, and a category
 * arrives as an add_to_goods_seach event from EventDispatcher. Each one is shown as a tappable
 * chip and passed to the fragment, and the rl_search bar is shown or hidden as the chips change.
 * The three sort columns each cycle through DEFAULT, UP and DOWN, and only one is active at a
 * time. The listener added in initViews is removed in onDestroy.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.presenter2.SortPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.UpGoodsUpGoodsSearchActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.ui.SortGoodsFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view2.SortView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.widget.SortDialog;

public class UpGoodsSortActivity extends BaseActivity implements View.OnClickListener, SortView, EventListener {

    /**
     * Created once in initViews. Every list action in this class goes through it, so it must exist
     * before any click or event arrives.
     */
    private SortGoodsFragment goodsFragment;
    private SortDialog sortDialog;
    private ImageView numberIcon, priceIcon, profitIcon;
    private TextView rightText;
    private TextView upText, searchText, categoryText, jumpText;
    private RelativeLayout bottomLayout;
    private CheckBox selectAllBox;
    private RelativeLayout searchLayout;

    /**
     * One state per sort column. Pressing one column resets the other two to DEFAULT, so at most
     * one column is active.
     */
    private int numberState = DEFAULT;
    private int priceState = DEFAULT;
    private int profitState = DEFAULT;

    /**
     * Request code for the search screen; onActivityResult only reads results that carry this
     * code.
     */
    private static final int REQUEST_CODE = 999;

    /**
     * After each sort click, the column's new state value equals the order argument passed to
     * goodsFragment.sort in that same click.
     */
    public static final int DEFAULT = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shelves_sort;
    }


    @Override
    protected void initViews() {
        // Registered so update receives the category event, and removed again in onDestroy.
        EventDispatcher.getInstance().addListener(this);

        goodsFragment = SortGoodsFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, goodsFragment, null).commitAllowingStateLoss();

        findViewById(R.id.rl_sort).setOnClickListener(this);
        findViewById(R.id.rl_sold_number).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);
        findViewById(R.id.rl_profit).setOnClickListener(this);
        numberIcon = findViewById(R.id.img_number);
        priceIcon = findViewById(R.id.img_price);
        profitIcon = findViewById(R.id.img_profit);

        rightText = findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
        findViewById(R.id.img_base_back).setOnClickListener(this);
        findViewById(R.id.rl_all).setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom);

        upText = findViewById(R.id.tv_up);
        upText.setOnClickListener(this);

        searchText = findViewById(R.id.tv_search);
        categoryText = findViewById(R.id.tv_category);
        jumpText = findViewById(R.id.tv_jump);
        jumpText.setOnClickListener(this);

        searchText.setOnClickListener(this);
        categoryText.setOnClickListener(this);

        selectAllBox = findViewById(R.id.checkBox);
        // Checking or unchecking the box, by a direct tap or through rl_all, sets every fragment
        // item to the same checked state.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    goodsFragment.setAllChecked(true);
                } else {
                    goodsFragment.setAllChecked(false);
                }
            }
        });
        searchLayout = findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(this);
    }

    protected SortPresenter createSortPresenter() {
        return new SortPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSortPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shelving the checked items is left to the fragment; this class only forwards the
            // tap.
            case R.id.tv_up:
                //批量上架
                goodsFragment.shelveSelectedGoods();
                break;
            case R.id.img_base_back:
                finish();
                break;
            case R.id.tv_jump:
                // The search screen is expected to return its keyword under the txt extra, which
                // onActivityResult reads.
                Intent intent = new Intent(this, UpGoodsUpGoodsSearchActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_search:
                // Tapping the keyword chip clears it and the fragment keyword. The search bar
                // stays only while the category chip is still visible.
                searchText.setVisibility(View.GONE);
                searchText.setText("");
                goodsFragment.setKeyword("");
                if (categoryText.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_category:
                // Clearing the category chip leaves searchLayout unchanged, unlike clearing the
                // keyword chip.
                categoryText.setVisibility(View.GONE);
                categoryText.setText("");
                goodsFragment.setCategory("");
                break;
            case R.id.rl_search:
                // The keyword is trimmed, but the category text is passed exactly as shown.
                goodsFragment.search(searchText.getText().toString().trim(), categoryText.getText().toString());
                break;
            // Toggling the box fires its change listener, which pushes the new state to the
            // fragment.
            case R.id.rl_all:
                //全选
                selectAllBox.setChecked(!selectAllBox.isChecked());

                break;
            case R.id.tv_right:
                // The header text also serves as the mode flag. While it reads 编辑, a tap enters
                // edit mode, shows the bottom bar and switches the text to 完成. Any other text
                // leaves edit mode.
                if ("编辑".equals(rightText.getText().toString())) {
                    goodsFragment.setEditMode(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    rightText.setText("完成");
                } else {
                    goodsFragment.setEditMode(false);
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                }
                break;
            // Each press moves the column from DEFAULT to UP to DOWN and back to DEFAULT, so three
            // presses send orders 1, 2, then 0 for number.
            case R.id.rl_sold_number:
                //销量升序降序
                if (numberState == DEFAULT) {
                    goodsFragment.sort("number", 1);
                    numberState = UP;
                } else if (numberState == UP) {
                    goodsFragment.sort("number", 2);
                    numberState = DOWN;
                } else {
                    goodsFragment.sort("number", 0);
                    numberState = DEFAULT;
                }
                // Because the other columns are reset, switching from price to number always
                // starts number at UP, whatever state it was in before.
                profitState = DEFAULT;
                priceState = DEFAULT;
                updateSortIcons("number", numberState);
                break;
            case R.id.rl_price:
                //价格
                if (priceState == DEFAULT) {
                    goodsFragment.sort("price", 1);
                    priceState = UP;
                } else if (priceState == UP) {
                    goodsFragment.sort("price", 2);
                    priceState = DOWN;
                } else {
                    goodsFragment.sort("price", 0);
                    priceState = DEFAULT;
                }
                profitState = DEFAULT;
                numberState = DEFAULT;
                updateSortIcons("price", priceState);
                break;
            case R.id.rl_profit:
                //利润
                if (profitState == DEFAULT) {
                    goodsFragment.sort("profit", 1);
                    profitState = UP;
                } else if (profitState == UP) {
                    goodsFragment.sort("profit", 2);
                    profitState = DOWN;
                } else {
                    goodsFragment.sort("profit", 0);
                    profitState = DEFAULT;
                }
                // Profit follows the same cycle, and the other two columns are reset the same way.
                priceState = DEFAULT;
                numberState = DEFAULT;
                updateSortIcons("profit", profitState);
                break;
            case R.id.rl_sort:
                // The dialog is built once and then reused. The isShowing check stops a repeated
                // tap from showing it a second time.
                if (sortDialog == null) {
                    sortDialog = new SortDialog(this, R.style.dialog);
                }
                if (!sortDialog.isShowing())
                    sortDialog.show();
                break;

        }
    }

    /**
     * Sets the named column's icon from its state and puts the other two icons back to default,
     * matching the state reset done in onClick. An unknown name changes no icon.
     */
    private void updateSortIcons(String name, int state) {
        if ("number".equals(name)) {
            if (state == DEFAULT) {
                numberIcon.setImageResource(R.drawable.icon_sort_default);
            }
            if (state == UP) {
                numberIcon.setImageResource(R.drawable.icon_sort_up);
            }
            if (state == DOWN) {
                numberIcon.setImageResource(R.drawable.icon_sort_down);
            }
            profitIcon.setImageResource(R.drawable.icon_sort_default);
            priceIcon.setImageResource(R.drawable.icon_sort_default);
        }
        if ("price".equals(name)) {
            if (state == DEFAULT) {
                priceIcon.setImageResource(R.drawable.icon_sort_default);
            }
            if (state == UP) {
                priceIcon.setImageResource(R.drawable.icon_sort_up);
            }
            if (state == DOWN) {
                priceIcon.setImageResource(R.drawable.icon_sort_down);
            }
            profitIcon.setImageResource(R.drawable.icon_sort_default);
            numberIcon.setImageResource(R.drawable.icon_sort_default);
        }
        if ("profit".equals(name)) {
            if (state == DEFAULT) {
                profitIcon.setImageResource(R.drawable.icon_sort_default);
            }
            if (state == UP) {
                profitIcon.setImageResource(R.drawable.icon_sort_up);
            }
            if (state == DOWN) {
                profitIcon.setImageResource(R.drawable.icon_sort_down);
            }
            priceIcon.setImageResource(R.drawable.icon_sort_default);
            numberIcon.setImageResource(R.drawable.icon_sort_default);
        }
    }

    @Override
    public void update(String event, String tag) {
        // Only add_to_goods_seach is handled. Its tag becomes the category chip text and the
        // fragment's category, and the search bar is shown only if the keyword chip is also
        // visible.
        switch (event) {
            case "add_to_goods_seach":
                categoryText.setVisibility(View.VISIBLE);
                categoryText.setText(tag);
                goodsFragment.setCategory(tag);
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null Intent is read, and resultCode is not checked, so any returned Intent
        // with this request code sets the keyword.
        if (data != null) {
            if (requestCode == REQUEST_CODE) {
                searchText.setVisibility(View.VISIBLE);
                searchText.setText(data.getStringExtra("txt"));
                goodsFragment.setKeyword(data.getStringExtra("txt"));
                // Unlike the category path, this path shows the bar even when there is no category
                // chip.
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing with the addListener call in initViews.
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }
}
