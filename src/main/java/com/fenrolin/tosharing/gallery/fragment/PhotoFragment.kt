/*
 * Shows one gallery image as a pager page. newInstance puts the URL into the fragment arguments,
 * and onCreate reads it back into url. initViews then loads that URL into photoView with Glide and
 * falls back to an error drawable when loading fails. Tapping the image closes the hosting
 * activity.
 */
package com.fenrolin.tosharing.gallery.fragment

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenrolin.tosharing.R
import com.fenrolin.tosharing.gallery.activity.presenter.PhotoPresenter
import com.fenrolin.tosharing.gallery.activity.view.GalleryView
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment

class PhotoFragment : BaseFragment<PhotoPresenter>(), GalleryView {

    /**
     * Set only in onCreate from the arguments, so the fragment must be made through newInstance
     * before initViews reads it.
     */
    private lateinit var url: String

    override fun createPresenter(): PhotoPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): PhotoPresenter{
        return PhotoPresenter(this)
    }

    companion object {

        /**
         * The URL travels in the arguments bundle, which the framework keeps when it recreates the
         * fragment; constructor parameters would not survive that.
         */
        fun newInstance(url: String): PhotoFragment {
            var fragment = PhotoFragment()
            var bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun showListError(error: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            url = arguments!!.getString("url")!!
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery
    }

    override fun initViews() {
        val photoView = rootView.findViewById<ImageView>(R.id.photoView)!!
        // dontAnimate shows the loaded image without Glide's default transition.
        Glide.with(activity)
                .load(url)
                .dontAnimate()
                .error(R.drawable.ic_picture_error)
                .into(photoView)
        // A tap finishes the whole gallery activity, not just this page.
        photoView.setOnClickListener { activity.finish() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
