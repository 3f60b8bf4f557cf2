/*
 * Reads string resources through an interface; ResourceStrings formats the resource with the given
 * arguments.
 */
package com.sydato.common.presenter_utils

import android.content.res.Resources

import androidx.annotation.StringRes

interface Strings {
    fun getString(@StringRes id: Int, vararg args: Any): String
}

class ResourceStrings(private val resources: Resources) : Strings {
    override fun getString(id: Int, vararg args: Any): String = resources.getString(id, *args)
}
