/*
 * An AppCompatButton with optional XML attributes; ChameleonGBComponentButton extends it.
 */
package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

open class ComponentButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
