/*
 * Supplies a presenter bound to the current space's uid, read once when the view is built, so a
 * later space switch does not change this page's searches.
 */
package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet

import com.sydato.android.rest.api.GuidesApi
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.rest.rest.RetrofitProvider

/**
 * Searches the guides of the current space.
 */
class SpaceGuideSearchPageView(context: Context, attrs: AttributeSet?) :
    GuideSearchPageView(context, attrs, GuideSearchPageViewPresenter(RetrofitProvider.newBuilderApi(GuidesApi::class.java), SpacesManager.get().currentSpaceUid)) {

    override fun isGlobalGuideSearch() = false
}
