/*
 * Fetches one guide by the id in its DownloadExtras and shows its name in a single TextView, which
 * reads the loading text until the call ends. A successful reply also records the guide in
 * GlobalsUtil.LAST_OPENED_GUIDE, while an empty body takes the same path as a network failure and
 * shows the generic error. getIntent and onCreate share the extras key through
 * getDownloadExtrasKey.
 */
package com.sydato.android.home.guide_download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.R
import com.sydato.android.rest.api.GuidesApi
import com.sydato.android.util.GlobalsUtil
import com.sydato.persistence.home.HomeGuide
import com.sydato.rest.rest.RetrofitProvider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the guide its DownloadExtras name and shows it, ready to download.
 */
class FetchGuideDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nameView = TextView(this).apply { setText(R.string.LOADING) }
        setContentView(nameView)
        // Throws NullPointerException when the intent lacks the extras; getIntent always adds
        // them.
        val extras = intent.getParcelableExtra<DownloadExtras>(getDownloadExtrasKey())!!
        // The request is sent again on every onCreate, including after recreation.
        RetrofitProvider.newBuilderApi(GuidesApi::class.java).getGuide(extras.guideId).enqueue(object : Callback<HomeGuide> {
            override fun onResponse(call: Call<HomeGuide>, response: Response<HomeGuide>) {
                val guide = response.body() ?: return onFailure(call, null)
                GlobalsUtil.LAST_OPENED_GUIDE = guide
                nameView.text = guide.name
            }

            override fun onFailure(call: Call<HomeGuide>, t: Throwable?) {
                nameView.setText(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
            }
        })
    }

    companion object {
        @JvmStatic
        fun getDownloadExtrasKey() = "downloadExtras"

        @JvmStatic
        fun getIntent(context: Context, extras: DownloadExtras): Intent =
            Intent(context, FetchGuideDetailsActivity::class.java).putExtra(getDownloadExtrasKey(), extras)
    }
}
