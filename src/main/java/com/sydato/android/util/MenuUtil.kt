package com.sydato.android.util

import android.content.Context
import android.view.Menu
import android.view.MenuItem

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

object MenuUtil {
    /**
     * Adds an action-bar item with its title and icon, shown as an icon when there is room.
     */
    @JvmStatic
    fun buildMenuItem(menu: Menu, context: Context, @IdRes itemId: Int, order: Int, @StringRes titleRes: Int, @DrawableRes iconRes: Int): MenuItem =
        menu.add(Menu.NONE, itemId, order, context.getString(titleRes))
            .setIcon(iconRes)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
}
