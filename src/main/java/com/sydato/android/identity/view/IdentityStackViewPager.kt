package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The pages of the identity screen. The scan page gets the window's top inset, and its camera
 * runs only while the screen is resumed.
 */
class IdentityStackViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var resumed = false
    private var insetTop = 0

    fun getCurrentPage(): Int = currentItem

    fun setCurrentPage(page: Int) {
        currentItem = page
    }

    fun onPause() {
        resumed = false
        scanPages().forEach { it.stopCamera() }
    }

    fun onResume() {
        resumed = true
        scanPages().forEach { it.startCamera() }
    }

    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        insetTop = insets.systemWindowInsetTop
        scanPages().forEach { it.setInsetTop(insetTop) }
        return super.onApplyWindowInsets(insets)
    }

    /** The identity adapter does not destroy pages, so a replaced adapter's pages are removed here. */
    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter?.let { Pages(it) })
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is IdentityScanView) {
            child.setInsetTop(insetTop)
            if (resumed) child.startCamera()
        }
    }

    private fun scanPages() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<IdentityScanView>()

    /** The given adapter's pages, removed from the pager when dropped. */
    private class Pages(val pages: PagerAdapter) : PagerAdapter() {
        override fun getCount() = pages.count

        override fun isViewFromObject(view: View, key: Any) = pages.isViewFromObject(view, key)

        override fun instantiateItem(container: ViewGroup, position: Int) = pages.instantiateItem(container, position)

        override fun destroyItem(container: ViewGroup, position: Int, key: Any) = container.removeView(key as View)
    }
}
