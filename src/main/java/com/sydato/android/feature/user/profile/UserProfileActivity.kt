/*
 * Shows the signed-in user's name as a single TextView, built from GlobalsUtil.CURRENT_USER when
 * the screen is created. With no user signed in, UserUtil.getName receives null first and last
 * names.
 */
package com.sydato.android.feature.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.util.GlobalsUtil
import com.sydato.models.util.UserUtil

/**
 * The signed-in user's profile.
 */
class UserProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = GlobalsUtil.CURRENT_USER
        setContentView(TextView(this).apply { text = UserUtil.getName(context, user?.firstName, user?.lastName) })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Needs no extras, since the user is read from the global and not the intent.
            context.startActivity(Intent(context, UserProfileActivity::class.java))
        }
    }
}
