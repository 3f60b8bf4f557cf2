/*
 * Shows one subspace row in a search list and acts on taps according to whether the space is
 * already stored locally. bindObject fills the icon and name, keeps the subspace, and points both
 * the row and its action button at either openSpace or fetchSpace. openSpace looks up the stored
 * space and asks the SpaceUpdater to check it for updates; the updater's listener is given this
 * view, whose onSpaceSwitchComplete finishes the hosting activity. fetchSpace launches a space URI
 * and finishes the activity at once.
 */
package com.sydato.android.spaces.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.android.spaces.LaunchSpaceUpdateListener
import com.sydato.android.spaces.view.SpaceIconView
import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.bindableadapter.Bindable
import com.sydato.models.Subspace
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdater
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.theme.NotAppThemeThemeable
import com.sydato.util.router.UriLauncher

class SubspaceItemView : LinearLayout, Bindable<Subspace>, SwitchSpaceInteractor.SwitchSpaceListener, NotAppThemeThemeable {

    /**
     * Set only by bindObject, so a tap before the first bind passes a null uid.
     */
    private var space: Subspace? = null
    val manager = SpacesManager.get()

    private val spaceUpdater: SpaceUpdater
    private lateinit var launchSpace: Space

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val spacesApi = RetrofitProvider.newBuilderApi(SpacesApi::class.java)
        // Built once per view, so every later bind reuses this updater and its listener.
        spaceUpdater = SpaceUpdater(spacesApi, LaunchSpaceUpdateListener(context, this))
    }

    override fun bindObject(space: Subspace) {
        findViewById<SpaceIconView>(R.id.spaceIcon).setSpace(space)
        findViewById<TextView>(R.id.spaceName).text = space.name
        this.space = space
        // A uid the manager already holds gets the open label and action; any other uid gets the
        // get label and fetch action. Both listeners are replaced on each bind, so a reused row
        // never keeps the previous subspace's action.
        if (manager.spaceExists(space.uid)) {
            findViewById<ComponentButton>(R.id.spaceActionButton).text = resources.getString(R.string.OPEN_BUTTON)
            findViewById<ComponentButton>(R.id.spaceActionButton).setOnClickListener { _ -> openSpace() }
            setOnClickListener { _ -> openSpace() }
        } else {
            findViewById<ComponentButton>(R.id.spaceActionButton).text = resources.getString(R.string.GET)
            findViewById<ComponentButton>(R.id.spaceActionButton).setOnClickListener { _ -> fetchSpace() }
            setOnClickListener { _ -> fetchSpace() }
        }
    }

    private fun openSpace() {
        launchSpace = SpacesManager.get().getSpace(space?.uid)
        spaceUpdater.checkForUpdate(launchSpace)
    }

    private fun fetchSpace() {
        // The cast on the next line requires the view to be inflated with an Activity context.
        UriLauncher.launch("gb://space/${space?.uid}", context)
        (context as Activity).finish()
    }

    override fun onSpaceSwitchComplete(spaceUid: String?) {
        (context as Activity).finish()
    }

    override fun onCancelSSOFlow() {

    }

}
