/*
 * Carries a guide id and download method between screens as a Parcelable; buildUpon copies both
 * into a Builder so a caller can change only the method, as in
 * extras.buildUpon().downloadMethod("scan").build().
 */
package com.sydato.android.home.guide_download

import android.os.Parcel
import android.os.Parcelable

/**
 * Which guide to download, and how the user reached it ("link", "scan", ...).
 */
class DownloadExtras(val guideId: Long, val downloadMethod: String) : Parcelable {

    fun buildUpon() = Builder(guideId, downloadMethod)

    class Builder(private val guideId: Long, private var downloadMethod: String) {
        fun downloadMethod(downloadMethod: String) = apply { this.downloadMethod = downloadMethod }

        fun build() = DownloadExtras(guideId, downloadMethod)
    }

    /**
     * Fields are written long first, then string, and createFromParcel must read them in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(guideId)
        parcel.writeString(downloadMethod)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadExtras> {
            override fun createFromParcel(parcel: Parcel) = DownloadExtras(parcel.readLong(), parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DownloadExtras>(size)
        }
    }
}
