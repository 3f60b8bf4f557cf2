package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * The passphrase suggestion row; its text comes from its layout.
 */
class PassphraseSuggestionView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
