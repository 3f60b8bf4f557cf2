/*
 * A LinearLayout subclass taking XML attributes, with no behaviour of its own.
 */
package com.sydato.ui.themeable

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class GBLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
