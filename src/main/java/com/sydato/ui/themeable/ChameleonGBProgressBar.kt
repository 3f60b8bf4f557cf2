/*
 * A ProgressBar made in code, with no attributes or behaviour added.
 */
package com.sydato.ui.themeable

import android.content.Context
import android.widget.ProgressBar

open class ChameleonGBProgressBar(context: Context) : ProgressBar(context)
