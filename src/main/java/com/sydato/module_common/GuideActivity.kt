package com.sydato.module_common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.util.GlobalsUtil
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.theme.NotAppThemeThemeable

/**
 * A screen inside one guide: the guide its intent names, which becomes the current guide, else the
 * current guide.
 */
open class GuideActivity : AppCompatActivity() {

    val guide: Guide by lazy {
        GuideParams.fromExtras(intent)?.let { Guide(it.guideId.toLong()) } ?: GlobalsUtil.CURRENT_GUIDE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (GuideParams.fromExtras(intent) != null) GlobalsUtil.CURRENT_GUIDE = guide
        if (isTranslucentStatus()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (usesChameleon()) {
            // Pages and rows are added after onCreate, so every layout pass themes what is new.
            window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
                ThemeManager.THEME?.let { applyTheme(findViewById(android.R.id.content), it) }
            }
        }
    }

    open fun usesChameleon(): Boolean = false

    open fun isTranslucentStatus(): Boolean = false

    private fun applyTheme(view: View, theme: AppTheme) {
        if (view is NotAppThemeThemeable) return
        if (view is AppThemeThemeable) view.applyTheme(theme)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) applyTheme(view.getChildAt(i), theme)
        }
    }
}
