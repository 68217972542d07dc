/*
 * Lazily builds one Gson on first call and reuses it.
 */
package com.melmerix.android.network

import com.google.gson.Gson

object GsonProvider {

    private var gson: Gson? = null

    fun getGson(): Gson = gson ?: Gson().also { gson = it }


}
