/*
 * Shows a five-tab bottom bar and tracks which tab is active. The two-argument constructor
 * inflates the layout, finds each tab's container, icon and label, marks home selected and
 * attaches the click handlers. A click on a tab that is not already selected does four things: it
 * moves the selected flag to that tab, stores its index in currentIndex, swaps every icon and text
 * colour to match, and reports the change to the listener. The shopping car and person tabs first
 * require a stored auth header; without one they open BrowserActivity at the portal URL and leave
 * the bar unchanged.
 */
package com.fenrolin.tosharing.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;

public class BottomView extends LinearLayout {

    /**
     * Each tab has a container, an icon and a label. The container's selected flag records which
     * tab is active, and the icon and label are restyled on every switch.
     */
    private LinearLayout homeLayout;
    private LinearLayout communityLayout;
    private LinearLayout dianzhuLayout;
    private LinearLayout shoppingCarLayout;
    private LinearLayout personLayout;
    private ImageView homeImage;
    private ImageView communityImage;
    private ImageView dianzhuImage;
    private ImageView shoppingCarImage;
    private ImageView personImage;
    private TextView homeText;
    private TextView communityText;
    private TextView dianzhuText;
    private TextView shoppingCarText;
    private TextView personText;
    /**
     * Index of the active tab: 0 home, 1 community, 2 dianzhu, 3 shopping car, 4 person. These are
     * the same values passed to the listener.
     */
    private int currentIndex = 0;

    public BottomView(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls initViews, so only a bar built through it has its tabs found and
     * wired. LayoutInflater calls this constructor for an XML tag; the other constructors leave
     * every view field null.
     */
    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews(Context context) {
        // Inflating with this bar as root attaches the layout's children to it, which is what lets
        // the findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.main_bottom_view, this);
        homeLayout = findViewById(R.id.ll_shouye);
        communityLayout = findViewById(R.id.ll_community);
        shoppingCarLayout = findViewById(R.id.ll_shopping_car);
        personLayout = findViewById(R.id.ll_person);
        dianzhuLayout = findViewById(R.id.ll_dianzhu);

        homeImage = findViewById(R.id.img_shouye);
        communityImage = findViewById(R.id.img_community);
        shoppingCarImage = findViewById(R.id.img_shopping_car);
        personImage = findViewById(R.id.img_person);
        dianzhuImage = findViewById(R.id.img_dianzhu);

        homeText = findViewById(R.id.tv_shouye);
        communityText = findViewById(R.id.tv_community);
        shoppingCarText = findViewById(R.id.tv_shopping_car);
        personText = findViewById(R.id.tv_person);
        dianzhuText = findViewById(R.id.tv_dianzhu);

        // Home starts selected, to agree with currentIndex 0. Icons and colours keep whatever the
        // layout gives them until the first tab switch.
        homeLayout.setSelected(true);
        communityLayout.setSelected(false);
        personLayout.setSelected(false);
        shoppingCarLayout.setSelected(false);
        dianzhuLayout.setSelected(false);

        setClickListeners();
    }

    private int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * All five handlers follow the same order. Each returns if its tab is already selected, sets
     * the selected flag on that tab alone and records its index. It then gives that tab its select
     * icon and red text, resets the other four to their normal icon and black text, and calls the
     * listener. A change to one tab's drawables or colours must be repeated in all five lambdas.
     */
    private void setClickListeners() {
        homeLayout.setOnClickListener(view -> {
            // A second tap on the active tab returns here, so the listener only hears real
            // changes.
            if (homeLayout.isSelected()) {
                return;
            }
            // Every branch sets all five flags, so exactly one container is selected at any time,
            // and the early-return checks depend on that.
            homeLayout.setSelected(true);
            communityLayout.setSelected(false);
            personLayout.setSelected(false);
            shoppingCarLayout.setSelected(false);
            dianzhuLayout.setSelected(false);

            currentIndex = 0;

            homeImage.setImageResource(R.drawable.icon_shouye_select);
            homeText.setTextColor(getResources().getColor(R.color.red_C6183D));

            // Community is the one tab whose normal icon has the _normal suffix and whose selected
            // icon has none; the other tabs use a _select suffix for the selected state.
            communityImage.setImageResource(R.drawable.icon_main_community_normal);
            communityText.setTextColor(getResources().getColor(R.color.black_333));

            dianzhuImage.setImageResource(R.drawable.icon_dianzhu);
            dianzhuText.setTextColor(getResources().getColor(R.color.black_333));

            shoppingCarImage.setImageResource(R.drawable.icon_shopping_car);
            shoppingCarText.setTextColor(getResources().getColor(R.color.black_333));

            personImage.setImageResource(R.drawable.icon_person);
            personText.setTextColor(getResources().getColor(R.color.black_333));

            // The listener may be unset; the tab still switches visually when it is null.
            if (listener != null) {
                listener.onTabSelected(view, currentIndex);
            }
        });
        communityLayout.setOnClickListener(view -> {
            if (communityLayout.isSelected()) {
                return;
            }
            homeLayout.setSelected(false);
            communityLayout.setSelected(true);
            personLayout.setSelected(false);
            shoppingCarLayout.setSelected(false);
            dianzhuLayout.setSelected(false);

            currentIndex = 1;

            homeImage.setImageResource(R.drawable.icon_shouye);
            homeText.setTextColor(getResources().getColor(R.color.black_333));

            communityImage.setImageResource(R.drawable.icon_main_community);
            communityText.setTextColor(getResources().getColor(R.color.red_C6183D));

            dianzhuImage.setImageResource(R.drawable.icon_dianzhu);
            dianzhuText.setTextColor(getResources().getColor(R.color.black_333));

            shoppingCarImage.setImageResource(R.drawable.icon_shopping_car);
            shoppingCarText.setTextColor(getResources().getColor(R.color.black_333));

            personImage.setImageResource(R.drawable.icon_person);
            personText.setTextColor(getResources().getColor(R.color.black_333));

            if (listener != null) {
                listener.onTabSelected(view, currentIndex);
            }
        });
        // Index 2 and no login gate, like home and community.
        dianzhuLayout.setOnClickListener(view -> {
            if (dianzhuLayout.isSelected()) {
                return;
            }
            homeLayout.setSelected(false);
            communityLayout.setSelected(false);
            personLayout.setSelected(false);
            shoppingCarLayout.setSelected(false);
            dianzhuLayout.setSelected(true);

            currentIndex = 2;

            homeImage.setImageResource(R.drawable.icon_shouye);
            homeText.setTextColor(getResources().getColor(R.color.black_333));

            communityImage.setImageResource(R.drawable.icon_main_community_normal);
            communityText.setTextColor(getResources().getColor(R.color.black_333));

            dianzhuImage.setImageResource(R.drawable.icon_dianzhu_select);
            dianzhuText.setTextColor(getResources().getColor(R.color.red_C6183D));

            shoppingCarImage.setImageResource(R.drawable.icon_shopping_car);
            shoppingCarText.setTextColor(getResources().getColor(R.color.black_333));

            personImage.setImageResource(R.drawable.icon_person);
            personText.setTextColor(getResources().getColor(R.color.black_333));

            if (listener != null) {
                listener.onTabSelected(view, currentIndex);
            }
        });
        shoppingCarLayout.setOnClickListener(view -> {
            // The login gate runs before the selection check. With an empty auth header the tap
            // opens BrowserActivity at the portal URL and returns, so currentIndex, the flags and
            // the icons stay on the previous tab and the listener is not called.
            if (StringUtils.isEmpty(UserSession.getAuthHeader(getContext()))) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl);
                // The line after this casts getContext() to Activity, so the bar must live in an
                // Activity context or a ClassCastException is thrown. The cast call sets
                // dialog_in_anim as the enter transition and 0, meaning none, for the exit.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.dialog_in_anim, 0);
                return;
            }
            if (shoppingCarLayout.isSelected()) {
                return;
            }
            homeLayout.setSelected(false);
            communityLayout.setSelected(false);
            personLayout.setSelected(false);
            shoppingCarLayout.setSelected(true);
            dianzhuLayout.setSelected(false);

            // Reached only with a non-empty auth header, so index 3 is never reported while logged
            // out.
            currentIndex = 3;

            homeImage.setImageResource(R.drawable.icon_shouye);
            homeText.setTextColor(getResources().getColor(R.color.black_333));

            communityImage.setImageResource(R.drawable.icon_main_community_normal);
            communityText.setTextColor(getResources().getColor(R.color.black_333));

            dianzhuImage.setImageResource(R.drawable.icon_dianzhu);
            dianzhuText.setTextColor(getResources().getColor(R.color.black_333));

            shoppingCarImage.setImageResource(R.drawable.icon_shopping_car_select);
            shoppingCarText.setTextColor(getResources().getColor(R.color.red_C6183D));

            personImage.setImageResource(R.drawable.icon_person);
            personText.setTextColor(getResources().getColor(R.color.black_333));
            if (listener != null) {
                listener.onTabSelected(view, currentIndex);
            }
        });
        personLayout.setOnClickListener(view -> {
            // Same login gate as the shopping car tab, checked before the selection test.
            if (StringUtils.isEmpty(UserSession.getAuthHeader(getContext()))) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.dialog_in_anim, 0);
                return;
            }
            if (personLayout.isSelected()) {
                return;
            }
            homeLayout.setSelected(false);
            communityLayout.setSelected(false);
            personLayout.setSelected(true);
            shoppingCarLayout.setSelected(false);
            dianzhuLayout.setSelected(false);

            // Index 4, the last tab; the indices run 0 to 4 in the bar's order.
            currentIndex = 4;

            homeImage.setImageResource(R.drawable.icon_shouye);
            homeText.setTextColor(getResources().getColor(R.color.black_333));

            communityImage.setImageResource(R.drawable.icon_main_community_normal);
            communityText.setTextColor(getResources().getColor(R.color.black_333));

            dianzhuImage.setImageResource(R.drawable.icon_dianzhu);
            dianzhuText.setTextColor(getResources().getColor(R.color.black_333));

            shoppingCarImage.setImageResource(R.drawable.icon_shopping_car);
            shoppingCarText.setTextColor(getResources().getColor(R.color.black_333));

            personImage.setImageResource(R.drawable.icon_person_select);
            personText.setTextColor(getResources().getColor(R.color.red_C6183D));
            if (listener != null) {
                listener.onTabSelected(view, currentIndex);
            }
        });
    }

    /**
     * Reports a tab change with the clicked container view and its index from 0 to 4.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(View view, int index);
    }


    /**
     * One listener only; setListener replaces any earlier one. Passing null stops notifications
     * while tabs keep switching.
     */
    private OnTabSelectedListener listener;

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
