/*
 * Shows a swipeable gallery of images that arrive as a JSON string in the launching intent.
 * initViews reads the "data" extra and parses it with Gson into a GalleryBean, then keeps the
 * image list and the start index from it. It then gives the ViewPager an adapter that builds one
 * PhotoFragment per image URL and jumps to the start index. The page indicator is linked to the
 * pager only when there are at least two images.
 */
package com.fenrolin.tosharing.gallery.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.fenrolin.tosharing.R
import com.fenrolin.tosharing.bean.gallery.GalleryBean
import com.fenrolin.tosharing.gallery.activity.presenter.PhotoPresenter
import com.fenrolin.tosharing.gallery.activity.view.GalleryView
import com.fenrolin.tosharing.gallery.fragment.PhotoFragment
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity
import com.google.gson.Gson
import com.fenrolin.tosharing.widget.CircleIndicator

class GalleryActivity : BaseActivity<PhotoPresenter>(), GalleryView {

    private lateinit var galleryBean: GalleryBean
    /**
     * Read with !! by the adapter's getItem and getCount, so it is set before the adapter is
     * assigned below.
     */
    private var list: List<String>? = null
    private var selectedIndex = 0

    override fun createPresenter(): PhotoPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): PhotoPresenter {
        return PhotoPresenter(this)
    }

    override fun getStatusBarColor(): Int {
        return this.getResources().getColor(R.color.black)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gallery
    }

    override fun initViews() {
        var data: String? = ""
        if (getIntent() != null) {
            var bundle = getIntent().getExtras()
            // Takes the string form of whatever value is stored under "data", which must be
            // Gson-parsable GalleryBean JSON.
            data = bundle!!.get("data").toString()
        }
        var gson = Gson()
        galleryBean = gson.fromJson(data, GalleryBean::class.java)
        // The bean's selectedIndex is converted with toInt; it is used as a page position, so it
        // should fall within 0 until the list size.
        selectedIndex = galleryBean.selectedIndex.toInt()
        list = galleryBean.imageSource
        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        val indicator = findViewById<CircleIndicator>(R.id.indicator)!!
        viewPager.adapter = ImagePagerAdapter()
        // Must come after the adapter is set so the pager has pages to jump to; false makes the
        // jump without a scroll animation.
        viewPager.setCurrentItem(selectedIndex, false)
        // For example, a single image leaves the indicator unlinked, so no dots are shown for one
        // page.
        if (list != null && list!!.size > 1) {
            indicator.setViewPager(viewPager)
        }

    }

    /**
     * FragmentStatePagerAdapter drops page fragments that leave the nearby range and keeps only
     * their saved state, which suits long image lists.
     */
    internal inner class ImagePagerAdapter : FragmentStatePagerAdapter {

        constructor() : super(supportFragmentManager)

        override fun getItem(position: Int): Fragment {
            // The position is used directly as an index into the URL list.
            return PhotoFragment.newInstance(list!!.get(position))
        }

        override fun getCount(): Int {
            return list!!.size
        }
    }

}
