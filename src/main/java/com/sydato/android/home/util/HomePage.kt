/*
 * Maps a page name string, a position index or a menu item ID to a new HomePage object, and holds
 * each page's ordinal, name and menu ID as read-only values. The three companion lookups are
 * independent of one another, and each one throws on an unknown key instead of returning null.
 */
package com.sydato.android.home.util

import androidx.annotation.IdRes

import com.sydato.android.R

open class HomePage(private val ordinal: Int, private val pageName: String, @IdRes private val menuId: Int) {

    fun getPageName(): String {
        return pageName
    }

    fun getMenuId(): Int {
        return menuId
    }

    fun getOrdinal(): Int {
        return ordinal
    }

    companion object {

        @JvmStatic
        fun getPageByName(name: String): HomePage {
            // The key "search" yields FindGuidesPage, so the accepted names do not all match the
            // class names; any other string, including an empty one, throws.
            return when (name) {
                "my_guides" -> MyGuidesPage()
                "explore" -> ExplorePage()
                "search" -> FindGuidesPage()
                else -> throw UnsupportedOperationException("$name is not a valid page name!")
            }
        }

        @JvmStatic
        fun getPageByIndex(index: Int): HomePage {
            // Positions run 0 to my guides, 1 to explore and 2 to find guides, so an index of 3 or
            // -1 throws IndexOutOfBoundsException.
            return when (index) {
                0 -> MyGuidesPage()
                1 -> ExplorePage()
                2 -> FindGuidesPage()
                else -> throw IndexOutOfBoundsException("$index is out of bounds!")
            }
        }

        @JvmStatic
        fun getPageById(@IdRes id: Int): HomePage {
            return when (id) {
                R.id.myGuides -> MyGuidesPage()
                R.id.explore -> ExplorePage()
                R.id.findGuides -> FindGuidesPage()
                else -> throw UnsupportedOperationException("$id is not a valid page ID!")
            }
        }
    }
}
