package com.sydato.module_common

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen with an up button in its action bar; subclasses finish on android.R.id.home.
 */
open class ObservableActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
