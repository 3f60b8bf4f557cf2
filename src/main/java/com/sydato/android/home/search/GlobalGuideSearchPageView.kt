/*
 * Supplies a presenter with a null spaceUid, so searches cover every space, and marks itself as
 * the global search page.
 */
package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet

import com.sydato.android.rest.api.GuidesApi
import com.sydato.rest.rest.RetrofitProvider

/**
 * Searches the guides of every space.
 */
class GlobalGuideSearchPageView(context: Context, attrs: AttributeSet?) :
    GuideSearchPageView(context, attrs, GuideSearchPageViewPresenter(RetrofitProvider.newBuilderApi(GuidesApi::class.java), null)) {

    override fun isGlobalGuideSearch() = true
}
