/*
 * Builds a success response holding a preference string made from the request's language, country
 * and restricted flag plus any stored time zone. When the login cookie passes the account check,
 * the response also holds an authorization header derived from that cookie. call reads the cookie
 * once and uses it for both the check and the header. buildParams runs buildBaseParams and then
 * appendRestrictedFlag. buildSapisidHash hashes the SAPISID cookie value together with the current
 * second.
 */
package com.ixvonex.extractor.dex.account.params

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.login.AccountProvider
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Formatter

class VariableParamsProvider : CallHandler {

    override suspend fun call(request: JsonObject): JsonObject {
        // The cookie provider may be unset, so cookie can be null; the log line records only
        // whether the cookie is empty or present, never its value.
        val cookie = AccountProvider.loginCookieProvider?.invoke()
        TimberLogger.setTag("PVariableParamsOperation")
            .info("login cookie: ${if (cookie.isNullOrEmpty()) "empty" else "present"}")
        return JsonObject().apply {
            val data = JsonObject()
            data.addProperty("PREF", buildParams(request))
            add("cookie", data)

            // The header is added only when loginCookieAssert accepts the cookie, and isLogin
            // mirrors that result, so a rejected cookie gives isLogin false and no header key.
            val isAssert = AccountProvider.loginCookieAssert(cookie)
            if (isAssert) {
                val header = JsonObject()
                // A null cookie gives an empty authorization value.
                header.addProperty("authorization", cookie?.let { buildSapisidHash(it) } ?: "")
                add("header", header)
            }
            addProperty("isLogin", isAssert)
        }.let {
            ResponseBuilder.success(it)
        }
    }

    // "SAPISIDHASH <time>_<sha1 of "<time> <SAPISID> <origin>">"
    private fun buildSapisidHash(cookie: String): String {
        if (TextUtils.isEmpty(cookie))
            return ""
        var sapisid = ""
        // Parts are split on semicolons and trimmed, and the first one starting with SAPISID=
        // wins: "a=1; SAPISID=xyz; b=2" yields "xyz". With no such part, sapisid stays empty and
        // the hash is still computed.
        for (part in cookie.split(";")) {
            val cookies = part.trim()
            if (cookies.startsWith("SAPISID=")) {
                sapisid = cookies.substring("SAPISID=".length, cookies.length)
                break
            }
        }
        // Whole seconds since the epoch; the same value goes into the hashed text and the visible
        // prefix, so the two always agree.
        val time = System.currentTimeMillis() / 1000
        val raw = "$time $sapisid https://www.youtube.com"
        var str = ""
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            digest.reset()
            digest.update(raw.toByteArray(Charset.forName("UTF-8")))
            val formatter = Formatter()
            // Each of SHA-1's 20 bytes becomes two lowercase hex digits, giving a 40-character
            // string.
            digest.digest().forEach { element ->
                formatter.format("%02x", element)
            }
            str = formatter.toString()
            formatter.close()
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return "SAPISIDHASH ${time}_$str"
    }

    private fun buildBaseParams(request: JsonObject): String {
        // The tz pair is added only when a non-empty time zone is stored.
        val time = PreferenceStore.getString("time_zone").let {
            if (it.isNullOrEmpty()) "" else "&tz=$it"
        }
        // Example: stored zone "UTC", language "en" and country "US" give
        // "f4=4000000&tz=UTC&hl=en&gl=US&f5=30000".
        return "f4=4000000" +
                time +
                "&" +
                "hl=${RequestParams.getLanguage(request)}" +
                "&" +
                "gl=${RequestParams.getCountry(request)}" +
                "&f5=30000"
    }

    private fun buildParams(request: JsonObject): String {
        var baseParams = buildBaseParams(request)
        baseParams = appendRestrictedFlag(baseParams, request)
        return baseParams
    }

    /**
     * In restricted mode f2 is added, always after everything else.
     */
    private fun appendRestrictedFlag(baseParams: String, request: JsonObject): String =
        if (RequestParams.isRestricted(request)) {
            "$baseParams&f2=8000000"
        } else {
            baseParams
        }
}
