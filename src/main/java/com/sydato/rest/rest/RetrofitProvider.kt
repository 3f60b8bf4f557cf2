package com.sydato.rest.rest

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.sydato.android.util.GlobalsUtil
import com.sydato.rest.Settings

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** One client for every API; it adds the signed-in user's token to each request. */
    private val client by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = GlobalsUtil.CURRENT_USER?.token
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "JWT $token").build())
        }.build()
    }

    /**
     * An API on the current host that sends the signed-in user's token; responses arrive on the
     * main thread.
     */
    @JvmStatic
    fun <T> newBuilderApi(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(Settings.getAPIHost(context) + "/")
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
