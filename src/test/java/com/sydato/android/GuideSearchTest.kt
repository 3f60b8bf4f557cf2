/*
 * Drives guide search pages through the layouts that the app inflates, and checks the rows the
 * results produce. The server's guide list gets six extra guides, one of them in another space.
 * Each query is typed with search, and the test then awaits a rendered row string. Empty results,
 * cancellation and the space-scoped layout are checked after that, and the server and current
 * space are restored in finally.
 */
package com.sydato.android

import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.JsonParser
import com.sydato.android.home.search.GuideSearchItemView
import com.sydato.android.home.search.GuideSearchPageView
import com.sydato.android.home.search.PassphraseSuggestionView
import com.sydato.persistence.spaces.SpacesManager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideSearchTest {

    /** Rows: guide name (+: keyline inset), P suggestion, K keyline. */
    private fun rows(v: View): String {
        // An exact 3000-pixel spec lets the RecyclerView lay out every row at once, so rows that
        // would sit off screen are counted too.
        val s = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY)
        v.measure(s, s)
        v.layout(0, 0, 3000, 3000)
        val list = v.findViewById<ViewGroup>(R.id.recyclerView)
        // Example: a guide row whose keyline has a start margin reads "Expo 1+", and a row without
        // one reads "Expo 2". The passphrase suggestion reads "P", and any other row reads "K".
        return (0 until list.childCount).map { list.getChildAt(it) }.joinToString {
            if (it is GuideSearchItemView) "${it.findViewById<TextView>(R.id.guideName).text}" +
                if ((it.findViewById<View>(R.id.guideKeyline).layoutParams as ViewGroup.MarginLayoutParams).marginStart > 0) "+" else ""
            else if (it is PassphraseSuggestionView) "P" else "K"
        }
    }

    /**
     * Runs the queries in order on one inflated page. Each query must reach its expected rows
     * before the next one is typed, so later queries also test replacing results.
     */
    private fun search(layout: Int, vararg queries: Pair<String, String>) =
        (LayoutInflater.from(app).inflate(layout, null) as GuideSearchPageView).apply {
            for ((q, expected) in queries) {
                search(q)
                awaitMain { rows(this) == expected }
            }
        }

    @Test
    fun searchPages() {
        val server = startServer {
            // Adds guides 11 to 16 named "Expo 1" to "Expo 6". Guides 1 to 5 are in space acme and
            // guide 6 is in globex. The lenient parser accepts the single quotes and the unquoted
            // space uid.
            for (i in 1..6) getAsJsonArray("guides").add(JsonParser.parseString("{id: 1$i, name: 'Expo $i', spaceUid: ${if (i < 6) "acme" else "globex"}}"))
        }
        // These are the acme rows. The global page adds "Expo 6+" at the end, and the space page
        // must show these rows alone once acme is current.
        val expo = "Expo 1+, Expo 2, P, K, Expo 3+, Expo 4+, Expo 5+"
        try {
            val v = search(R.layout.view_global_guide_search, "expo" to "$expo, Expo 6+",
                "summit" to "Autumn Summit, P, K", "su" to "Summer Festival+, Autumn Summit, P, K")
            v.search("zzz")
            awaitMain { v.findViewById<View>(R.id.emptyStateContainer).visibility == View.VISIBLE }
            assertEquals(listOf(View.GONE, "No matches found for \"zzz\""), listOf(v.findViewById<View>(R.id.recyclerView).visibility, "${v.findViewById<TextView>(R.id.primaryEmptyStateMsg).text}"))
            // A search that is cancelled at once must leave the adapter empty even after the
            // pending work has had time to finish and the main looper is drained.
            v.search("expo")
            v.cancel()
            Thread.sleep(300)
            shadowOf(getMainLooper()).idle()
            assertEquals(0, v.adapter.itemCount)
            SpacesManager.get().currentSpaceUid = "acme"
            search(R.layout.view_space_guide_search, "expo" to expo)
        } finally {
            server.stop()
            // Restores the space even when an assertion fails, so other tests don't inherit acme
            // as the current space.
            SpacesManager.get().currentSpaceUid = null
        }
    }
}
