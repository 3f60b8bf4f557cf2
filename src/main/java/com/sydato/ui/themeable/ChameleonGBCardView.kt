/*
 * A CardView subclass inflatable from XML, adding no behaviour of its own.
 */
package com.sydato.ui.themeable

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

open class ChameleonGBCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
