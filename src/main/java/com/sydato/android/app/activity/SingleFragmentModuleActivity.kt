package com.sydato.android.app.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.sydato.module_common.GuideActivity

/**
 * A guide module shown as one fragment, titled with the intent's "title".
 */
abstract class SingleFragmentModuleActivity : GuideActivity() {

    abstract fun makeFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, makeFragment()).commit()
        }
    }
}
