/*
 * Order-list screen with six status tabs over a swipeable pager. initViews builds a tab strip
 * whose count and labels come from titles and links it to the pager. It then sets the pager's
 * adapter and, if the launching intent carries a non-zero "index" extra, opens that tab. Tapping a
 * tab moves the pager to the matching page.
 */
package com.fenrolin.tosharing.main.person.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.order.pager.OrderPagerAdapter;
import com.fenrolin.tosharing.main.person.order.presenter.OrderPresenter;
import com.fenrolin.tosharing.main.person.order.view.OrderView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.widget.ViewPagerFix;
import com.fenrolin.tosharing.widget.magicindicator.MagicIndicator;
import com.fenrolin.tosharing.widget.magicindicator.MagicIndicatorHelper;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.fenrolin.tosharing.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyOrderActivity extends BaseActivity implements OrderView {

  private OrderPagerAdapter pagerAdapter;
  /**
   * Tab requested by the launching intent's "index" extra, or 0 when that extra is absent.
   */
  private int currentIndex;

  /**
   * The tab strip takes its count and labels from this array, position for position, so adding or
   * reordering entries changes the tabs.
   */
  String[] titles = new String[] { "全部", "待付款", "待发货", "已发货", "待评价", "已完成"};

  @Override protected int getLayoutId() {
    return R.layout.activity_my_order;
  }

  @Override protected BasePresenter createPresenter() {
    return createOrderPresenter();
  }

  protected OrderPresenter createOrderPresenter() {
    return new OrderPresenter(this);
  }

  @Override protected void initViews() {

    ViewPagerFix viewPager = (ViewPagerFix) findViewById(R.id.view_pager);
    MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override public int getCount() {
        return titles.length;
      }

      // index is final so each title's click listener keeps its own position.
      @Override public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.grey_666));
        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.red_C6183D));
        colorTransitionPagerTitleView.setText(titles[index]);
        colorTransitionPagerTitleView.setTextSize(13);
        colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // viewPager is a local that is never reassigned, which lets this anonymous listener
            // capture it.
            viewPager.setCurrentItem(index);
          }
        });
        // Splits the screen width evenly by integer division; a 1080 px screen gives 1080 / 6 =
        // 180 px per tab, and any remainder pixels are dropped.
        colorTransitionPagerTitleView.setWidth(DensityUtils.getScreenWidth(context)/titles.length);
        return colorTransitionPagerTitleView;
      }

      @Override public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below, 45 dp, whatever the title's
        // text width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineWidth(DensityUtils.dpToPx(context, 45));
        linePagerIndicator.setRoundRadius(3);
        linePagerIndicator.setColors(getResources().getColor(R.color.red_C6183D));
        linePagerIndicator.setLineHeight(DensityUtils.dpToPx(context, 1));
        return linePagerIndicator;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
    MagicIndicatorHelper.bind(magicIndicator, viewPager);

    pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), this);
    // The adapter is set before the jump below, because the pager needs pages to move to.
    viewPager.setAdapter(pagerAdapter);

    if (getIntent() != null) {
      currentIndex = getIntent().getIntExtra("index", 0);
      // The pager already starts on page 0, so only a non-zero index triggers a jump.
      if (currentIndex != 0) {
        viewPager.setCurrentItem(currentIndex);
      }
    }
  }

  @Override protected boolean hasTitleBar() {
    setTitleText("我的订单");
    return true;
  }
}
