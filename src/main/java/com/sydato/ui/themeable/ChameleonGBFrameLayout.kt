/*
 * A FrameLayout subclass inflatable from XML, adding no behaviour of its own.
 */
package com.sydato.ui.themeable

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ChameleonGBFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
