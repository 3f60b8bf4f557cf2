/*
 * Wraps a styled button in a frame that can cover it with a tinted overlay and a spinner while
 * work runs. Taps on the frame, the button and the overlay all reach onClick, which calls the one
 * listener stored by setOnClickListener, or vibrates while loading or disabled. setLoading shows
 * the spinner at once but hides it only after a 300 ms delay through delayedHide, and
 * setButtonVisibility either snaps the overlay and spinner into place or animates them.
 */
package com.sydato.android.identity.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.sydato.android.R
import com.sydato.chameleon.core.StyleUtil
import com.sydato.models.ThemeColor
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.themeable.ChameleonGBComponentButton
import com.sydato.ui.themeable.ChameleonGBProgressBar
import com.sydato.ui.util.AppThemeUtil

class LoadingButton : FrameLayout, View.OnClickListener, AppThemeThemeable {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val vibrateDuration = 100L
    private var loading = false
    private var enabled = true
    private var onClick: OnClickListener? = null
    /**
     * True while delayedHide is queued, so repeated hide requests post it only once and a later
     * show knows to remove it.
     */
    private var postedHide = false
    /**
     * The running show or hide animation, kept so the next visibility change can cancel it before
     * starting its own.
     */
    private var animatorSet: AnimatorSet? = null

    private val button: ComponentButton
    private val overlay: View
    private val progressBar: ProgressBar

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The radius is read once, when the provider is created, and clipToOutline below clips the
        // button, overlay and spinner to these rounded corners.
        outlineProvider = object : ViewOutlineProvider() {
            val radius = resources.getDimension(R.dimen.home_corner_radius)
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true

        // setOnClickListener is overridden to store the caller's listener, so the frame registers
        // itself through super to send its own taps to onClick.
        super.setOnClickListener(this)

        button = createButton()
        overlay = createOverlay()
        progressBar = createProgressBar()

        button.setOnClickListener(this)
        overlay.setOnClickListener(this)

        addView(button)
        addView(overlay)
        addView(progressBar)

        // With no hide pending, this posts delayedHide. The children start fully visible, so the
        // overlay covers the button until the animated hide runs: it is posted after 300 ms, waits
        // its 150 ms start delay and animates for 150 ms.
        setLoading(false, false)
    }

    private val delayedHide = object : Runnable {
        override fun run() {
            postedHide = false
            setButtonVisibility(false, true)
        }
    }

    override fun onClick(view: View) {
        if (loading || !enabled) {
            vibrate()
        } else {
            onClick?.onClick(view)
        }
    }

    override fun applyTheme(theme: AppTheme) {
        overlay.setBackgroundColor(theme[ThemeColor.APP_BGD_ICON_PRIMARY].toInt())
    }

    /**
     * The enabled state lives in its own field, which onClick checks, and the button is only
     * dimmed to 0.7 alpha, so taps still arrive and vibrate.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        button.alpha = if (enabled) 1.0f else 0.7f
    }

    fun setLoading(loading: Boolean, animate: Boolean = false) {
        // Only delay this unless we're adding a loading image
        if (!loading && !postedHide) {
            postedHide = true
            postDelayed(delayedHide, 300L)
        } else if (loading) {
            if (postedHide) {
                removeCallbacks(delayedHide)
                postedHide = false
            }
            this.loading = loading
            setButtonVisibility(loading, animate)
        }
    }

    private fun setButtonVisibility(loading: Boolean, animate: Boolean) {
        if (animate) {
            animatorSet?.cancel()

            // One target sets both the spinner scale and the overlay alpha: 1 shows them and 0
            // hides them. Each animator starts from the current value, so a reversal in
            // mid-animation goes on from where the views are.
            val scale = if (loading) 1f else 0f

            animatorSet = AnimatorSet().apply {
                duration = 150
                startDelay=150
                interpolator = (if (loading) DecelerateInterpolator() else AccelerateInterpolator())

                playTogether(
                        ObjectAnimator.ofFloat(progressBar, "scaleX", progressBar.scaleX, scale),
                        ObjectAnimator.ofFloat(progressBar, "scaleY", progressBar.scaleY, scale),
                        ObjectAnimator.ofFloat(overlay, "alpha", overlay.alpha, scale)
                )

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        progressBar.visibility = VISIBLE
                        overlay.visibility = VISIBLE
                    }

                    // AnimatorSet.cancel() calls onAnimationCancel and then onAnimationEnd, so
                    // this flag keeps a hide that was cancelled for a newer change from hiding the
                    // views.
                    private var cancelled = false

                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Only a hide that is not cancelled clears the loading flag, so taps keep
                        // vibrating until it finishes.
                        if (!loading && !cancelled) {
                            // The field is named outright because a bare loading here refers to
                            // the parameter of setButtonVisibility.
                            this@LoadingButton.loading = false
                            progressBar.visibility = GONE
                            overlay.visibility = GONE
                        }
                    }
                })
            }

            animatorSet?.start()

        } else {
            // Any running animation is cancelled first so that it cannot overwrite these values
            // later.
            animatorSet?.cancel()
            animatorSet = null

            val visibility = if (loading) VISIBLE else GONE
            val scale = if (loading) 1f else 0f

            progressBar.visibility = visibility
            progressBar.scaleX = scale
            progressBar.scaleY = scale

            overlay.visibility = visibility
            overlay.alpha = scale
        }
    }

    fun setText(text: String) {
        // Equal text returns early, so the button's text is not set again when nothing changed.
        if (button.text == text) {
            return
        }
        button.text = text
    }

    override fun setOnClickListener(onClick: OnClickListener?) {
        this.onClick = onClick
    }

    private fun vibrate() {
        if (Build.VERSION.SDK_INT >= 26) {
            // VibrationEffect needs API 26; older versions use the duration overload.
            vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(vibrateDuration)
        }
    }

    private fun createOverlay() : View {
        val overlay = View(context)
        overlay.setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary))

        overlay.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        return overlay
    }

    private fun createProgressBar() : ChameleonGBProgressBar{
        // Wrapping the context makes the progress style's theme attributes apply while the bar is
        // being built.
        val progressBar = ChameleonGBProgressBar(ContextThemeWrapper(context, R.style.Progress_Small_AppBgd))
        StyleUtil.setStyle(progressBar, R.style.Progress_Small_AppBgd)

        val margin = resources.getDimensionPixelSize(R.dimen.base_h_padding_tight)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The same margin on every side keeps the spinner inside the button's rounded bounds.
        lp.setMargins(margin, margin, margin, margin)

        progressBar.layoutParams = lp

        return progressBar
    }

    private fun createButton(): ChameleonGBComponentButton {
        val button = ChameleonGBComponentButton(ContextThemeWrapper(context,
                R.style.Button_Primary_Large))

        StyleUtil.setStyle(button, R.style.Button_Primary_Large)
        button.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        return button
    }
}
