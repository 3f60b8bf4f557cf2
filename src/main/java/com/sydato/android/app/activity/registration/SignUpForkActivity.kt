package com.sydato.android.app.activity.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.R
import com.sydato.android.util.GlobalsUtil

/**
 * Stand-in for the sign-up screen: sign-in is a service not rebuilt here. It holds the screen to
 * continue to, and goes on to it once a user is signed in.
 */
class SignUpForkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.SIGN_IN_REQUIRED) })
    }

    override fun onResume() {
        super.onResume()
        if (GlobalsUtil.CURRENT_USER != null) {
            intent.getParcelableExtra<Intent>(NEXT_KEY)?.let { startActivity(it) }
            finish()
        }
    }

    companion object {
        const val NEXT_KEY = "next"

        @JvmStatic
        fun getIntent(context: Context, next: Intent): Intent =
            Intent(context, SignUpForkActivity::class.java).putExtra(NEXT_KEY, next)
    }
}
