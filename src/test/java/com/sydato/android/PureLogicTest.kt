/*
 * Holds tests of logic that needs little of the Android UI: home page lookups, PDF detection by
 * URL, the largest time unit of a date and identity scan parsing. Robolectric is still used,
 * because the presenter needs a real view and context and the page lookups use resource ids.
 */
package com.sydato.android

import com.sydato.android.feed.DateTimeTextViewPresenter
import com.sydato.android.home.util.HomePage
import com.sydato.android.identity.util.IdentityScanParser
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.util.UriUtil
import com.sydato.android.view.DateTimeTextView.TimeUnitEnum

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PureLogicTest {

    @Test
    fun homePagesByNameIndexAndMenuId() {
        // Each page must be found in the same way by name, by index and by menu id, and report all
        // three back.
        for ((name, index, id) in listOf(Triple("my_guides", 0, R.id.myGuides), Triple("explore", 1, R.id.explore), Triple("search", 2, R.id.findGuides))) {
            for (page in listOf(HomePage.getPageByName(name), HomePage.getPageByIndex(index), HomePage.getPageById(id))) {
                assertEquals(listOf(name, index, id), listOf(page.getPageName(), page.getOrdinal(), page.getMenuId()))
            }
        }
        // Unknown names and menu ids throw UnsupportedOperationException. Index 3 is one past the
        // three pages.
        assertThrows(UnsupportedOperationException::class.java) { HomePage.getPageByName("home") }
        assertThrows(IndexOutOfBoundsException::class.java) { HomePage.getPageByIndex(3) }
        assertThrows(UnsupportedOperationException::class.java) { HomePage.getPageById(R.id.refresh) }
    }

    @Test
    fun pdfPaths() {
        assertTrue(UriUtil.isPDF("https://example.com/a/map.pdf"))
        // A query string after ".pdf" still counts, and an empty string is not a PDF.
        assertTrue(UriUtil.isPDF("https://example.com/map.pdf?page=2"))
        assertFalse(UriUtil.isPDF("https://example.com/map.png"))
        assertFalse(UriUtil.isPDF(""))
    }

    @Test
    fun largestTimeUnit() {
        val presenter = DateTimeTextViewPresenter(com.sydato.android.view.DateTimeTextView(app, null))
        val hour = 3_600_000L
        // 27 hours ahead is over a day, so the unit is DAY. 2 hours ago gives HOUR. The extra
        // minute keeps each case away from a boundary while the test runs.
        assertEquals(TimeUnitEnum.DAY, presenter.getLargestTimeUnit(Date(System.currentTimeMillis() + 27 * hour + 60_000)))
        assertEquals(TimeUnitEnum.HOUR, presenter.getLargestTimeUnit(Date(System.currentTimeMillis() - 2 * hour - 60_000)))
    }

    @Test
    fun identityScanParsing() {
        val text = "i=5&ii=abc&f=Ann&l=Lee%20Ray"
        // Percent-encoded values are decoded, so "Lee%20Ray" becomes "Lee Ray". The raw text is
        // kept in the result.
        assertEquals(IdentityScanResult(5, "abc", "Ann", "Lee Ray", text), IdentityScanParser().parse(text))
        // A missing i or ii field, or text that is not of that form at all, throws ParseException.
        for (bad in listOf("ii=abc&f=Ann", "i=5&f=Ann", "gb://guide/1")) {
            assertThrows(IdentityScanParser.ParseException::class.java) { IdentityScanParser().parse(bad) }
        }
    }
}
