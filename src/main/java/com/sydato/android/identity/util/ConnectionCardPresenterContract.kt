/*
 * The calls a connection card's UI makes on its presenter: setup, then button and close taps.
 */
package com.sydato.android.identity.util

import com.sydato.persistence.guideset.guide.Guide

interface ConnectionCardPresenterContract {
    fun onAction()
    fun onCloseClicked()
    fun setGuide(guide: Guide)
    fun setOnCloseListener(onCloseListener: () -> Unit)
    fun setScanResult(scanResult: IdentityScanResult)
}
