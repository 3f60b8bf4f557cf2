/*
 * Shows a two-page identity screen, a my-code page and a scan-code page, in a pager with a bottom
 * navigation bar that is shown only to a logged-in user. The starting page comes from saved state,
 * else from the launch intent extra written by start, else PAGE_MY_CODE; it is held in
 * currentPage, and on save it is written back from the pager. onResume rebuilds the pager adapter
 * on every resume so that the login state is read fresh. It then reselects the page, reapplies
 * cached window insets and only then resumes the pager, while onPause pauses it.
 */
package com.sydato.android.identity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets

import androidx.annotation.IntRange

import com.sydato.android.R
import com.sydato.android.identity.util.IdentityPagerAdapter
import com.sydato.android.identity.view.IdentityBottomNavigationView
import com.sydato.android.identity.view.IdentityStackViewPager
import com.sydato.android.util.GlobalsUtil
import com.sydato.module_common.GuideActivity

class IdentityActivity : GuideActivity() {

    /**
     * The -1 is a placeholder: both branches in onCreate overwrite it before onResume reads it.
     */
    private var currentPage = -1
    private var currentInsets: WindowInsets? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_scanner)
        if (savedInstanceState != null) {
            // getInt yields 0, which equals PAGE_MY_CODE, if the bundle lacks the key.
            currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY)
        } else {
            currentPage = intent.getIntExtra(CURRENT_PAGE_KEY, PAGE_MY_CODE)
        }
        // Insets are applied to the pager and cached so onResume can hand them to it again after
        // its adapter is replaced.
        findViewById<IdentityStackViewPager>(R.id.identityViewPager).setOnApplyWindowInsetsListener { view: View?, insets: WindowInsets -> currentInsets = insets; view!!.onApplyWindowInsets(insets) }
    }

    override fun usesChameleon(): Boolean {
        return true
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved page is read from the pager itself rather than from currentPage.
        outState.putInt(CURRENT_PAGE_KEY, findViewById<IdentityStackViewPager>(R.id.identityViewPager).getCurrentPage())
    }

    override fun onPause() {
        super.onPause()
        // Paired with the pager.onResume call made at the end of onResume.
        findViewById<IdentityStackViewPager>(R.id.identityViewPager).onPause()
    }

    override fun onResume() {
        super.onResume()
        val isLoggedIn:Boolean = GlobalsUtil.CURRENT_USER != null

        findViewById<IdentityStackViewPager>(R.id.identityViewPager).adapter = IdentityPagerAdapter(guide, isLoggedIn)

        if(isLoggedIn) {
            // Registered only for a logged-in user; each selection moves the pager and makes the
            // bar translucent only over the scan page, and returning true marks the item as
            // selected.
            findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).setOnNavigationItemSelectedListener{ menuItem ->
                if (menuItem.itemId == R.id.myCode) {
                    currentPage = PAGE_MY_CODE
                    findViewById<IdentityStackViewPager>(R.id.identityViewPager).setCurrentPage(currentPage)
                    findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).isTranslucent = false
                } else if (menuItem.itemId == R.id.scanCode) {
                    currentPage = PAGE_SCAN_CODE
                    findViewById<IdentityStackViewPager>(R.id.identityViewPager).setCurrentPage(currentPage)
                    findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).isTranslucent = true
                }
                true
            }

            // Any currentPage other than PAGE_MY_CODE maps to the scan item, so a value of 1, or
            // any other number, highlights scanCode.
            findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).selectedItemId = if (currentPage == PAGE_MY_CODE) R.id.myCode else R.id.scanCode
            findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).visibility = View.VISIBLE
        } else {
            findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).visibility = View.GONE
        }
        // Moves the pager to the scan page directly as well as through the navigation selection; a
        // logged-out user gets no explicit page change here.
        if (currentPage == PAGE_SCAN_CODE && isLoggedIn) {
            findViewById<IdentityStackViewPager>(R.id.identityViewPager).setCurrentPage(currentPage)
            findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView).selectedItemId = R.id.scanCode
        }

        // Null until the first insets dispatch reaches the listener, and in that case nothing is
        // reapplied.
        if (currentInsets  != null) {
            findViewById<IdentityStackViewPager>(R.id.identityViewPager).onApplyWindowInsets(currentInsets!!)
        }
        findViewById<IdentityStackViewPager>(R.id.identityViewPager).onResume()
    }

    companion object {
        val PAGE_MY_CODE = 0
        val PAGE_SCAN_CODE = 1

        val CURRENT_PAGE_KEY = "currentPage"

        fun start(context: Context) {
            context.startActivity(Intent(context, IdentityActivity::class.java))
        }

        /**
         * page becomes the extra that onCreate reads, and the annotation limits it to PAGE_MY_CODE
         * or PAGE_SCAN_CODE. The one-argument start leaves the extra out, so onCreate falls back
         * to PAGE_MY_CODE.
         */
        fun start(context: Context, @IntRange(from = 0, to = 1) page: Int) {
            val intent = Intent(context, IdentityActivity::class.java).apply {
                putExtra(CURRENT_PAGE_KEY, page)
            }
            context.startActivity(intent)
        }
    }
}
