package com.sydato.android.offboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.R
import com.sydato.android.util.GlobalsUtil
import com.sydato.persistence.home.HomeGuide

/**
 * Asks the user to move to the other app, for the space the offboarding link names and the guide
 * last opened.
 */
class OffboardingActivity : AppCompatActivity(), OffboardingPresenter.Listener, OffboardingPresenter.GuidebookInstalledProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offboarding)
        current = this
        // A URL whose path is "/abc123/guides" gives "abc123"; a URL with no path segments gives
        // an empty uid.
        val spaceUid = Uri.parse(intent.getStringExtra(URL_KEY)).pathSegments.firstOrNull().orEmpty()
        val presenter = OffboardingPresenter(GlobalsUtil.LAST_OPENED_GUIDE, spaceUid, this, this)
        findViewById<Button>(R.id.offboardingButton).setOnClickListener { presenter.onClick() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // current is cleared only while it still points at this instance, so a newer activity
        // created before this one is destroyed stays reachable by close().
        if (current == this) current = null
    }

    override fun showPendingDownload(guide: HomeGuide) {
        findViewById<TextView>(R.id.pendingDownload).text = getString(R.string.PENDING_DOWNLOAD, guide.name)
    }

    override fun enqueueDeferredDownload(guideId: String?, spaceUid: String) {
        // Both keys are overwritten on each call, and apply writes in the background; a null
        // guideId acts as removing that key.
        getSharedPreferences(DEFERRED_DOWNLOAD, Context.MODE_PRIVATE).edit()
            .putString("guideId", guideId)
            .putString("spaceUid", spaceUid)
            .apply()
    }

    override fun launchDeepLink(uri: String, gbUri: String) {
        // Opens uri with whichever app handles a view intent for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    override fun isGuidebookInstalled(): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("guidebook://")).resolveActivity(packageManager) != null

    companion object {
        const val URL_KEY = "offboardingUrl"
        const val DEFERRED_DOWNLOAD = "deferred_download"
        private var current: OffboardingActivity? = null

        @JvmStatic
        fun start(context: Context, url: String) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(Intent(context, OffboardingActivity::class.java).putExtra(URL_KEY, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        @JvmStatic
        fun close() {
            current?.finish()
        }
    }
}
