/*
 * A ComponentButton made in code only, with no XML attributes.
 */
package com.sydato.ui.themeable

import android.content.Context

import com.sydato.ui.component.ComponentButton

open class ChameleonGBComponentButton(context: Context) : ComponentButton(context)
