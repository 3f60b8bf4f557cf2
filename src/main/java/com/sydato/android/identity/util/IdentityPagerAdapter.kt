/*
 * Supplies the pages for the identity pager. When loggedIn is true there are two pages: the user's
 * own code at position 0 and the scanner at position 1. Otherwise the only page is the scanner.
 * Each page gets the guide, and the scanner is also told the login state.
 */
package com.sydato.android.identity.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.sydato.android.R
import com.sydato.android.identity.view.IdentityMyCodeView
import com.sydato.android.identity.view.IdentityScanView
import com.sydato.persistence.guideset.guide.Guide

class IdentityPagerAdapter(val guide: Guide, val loggedIn: Boolean): PagerAdapter() {

    override fun isViewFromObject(view: View, key: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so a plain equality check
        // is enough to match them.
        return view == key
    }

    override fun getCount(): Int {
        return if (loggedIn) { 2 } else { 1 }
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val inflater = LayoutInflater.from(container.context)

        val view = if (loggedIn && i == 0) {
            val v = inflater.inflate(R.layout.identity_page_my_code, container, false) as IdentityMyCodeView
            v.guide = guide
            v
        }
        else {
            val v = inflater.inflate(R.layout.identity_page_scan, container, false) as IdentityScanView
            v.guide = guide
            if (loggedIn) {
                // Only the scanner page in the two-page, logged-in layout gets a bottom inset,
                // sized to the toolbar-height dimension.
                v.insetBottom = v.resources.getDimensionPixelSize(R.dimen.toolbar_height)
            }
            v.setLoggedIn(loggedIn)
            v
        }

        container.addView(view)

        return view
    }

}
