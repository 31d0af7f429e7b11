package com.ixvonex.extractor.dex.json

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept across runs in the host context's SharedPreferences.
 */
object PreferenceStore {
    private fun prefs(): SharedPreferences =
        ContextUtils.getContext().getSharedPreferences("dex_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs().getString(key, null)

    fun put(key: String, value: String) {
        prefs().edit().putString(key, value).apply()
    }
}
