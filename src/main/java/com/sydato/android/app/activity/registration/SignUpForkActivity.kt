package com.sydato.android.app.activity.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.R
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.User
import com.sydato.rest.rest.RetrofitProvider

import de.greenrobot.event.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET

/**
 * Stand-in for the sign-up screen: sign-in is a service not rebuilt here. Its Sign in button asks
 * the API server (stubs/server/ApiServer.kt) for the account its data file holds and signs that
 * user in; then, as once any user is signed in, it goes on to the screen it holds.
 */
class SignUpForkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.SIGN_IN_REQUIRED) })
            addView(Button(context).apply {
                setText(R.string.SIGN_IN)
                setOnClickListener { signIn() }
            })
        })
    }

    override fun onResume() {
        super.onResume()
        if (GlobalsUtil.CURRENT_USER != null) {
            goOn()
        }
    }

    private fun goOn() {
        intent.getParcelableExtra<Intent>(NEXT_KEY)?.let { startActivity(it) }
        finish()
    }

    private fun signIn() {
        RetrofitProvider.newBuilderApi(AccountApi::class.java).getAccount().enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val user = response.body() ?: return onFailure(call, null)
                GlobalsUtil.CURRENT_USER = user
                EventBus.getDefault().post(CurrentUserUpdatedEvent())
                goOn()
            }

            override fun onFailure(call: Call<User>, t: Throwable?) {
                Toast.makeText(this@SignUpForkActivity, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Toast.LENGTH_SHORT).show()
            }
        })
    }

    interface AccountApi {
        /** The signed-in account, with the token later calls send. */
        @GET("api/account/")
        fun getAccount(): Call<User>
    }

    companion object {
        const val NEXT_KEY = "next"

        @JvmStatic
        fun getIntent(context: Context, next: Intent): Intent =
            Intent(context, SignUpForkActivity::class.java).putExtra(NEXT_KEY, next)
    }
}
