package com.ixvonex.extractor.dex.json

/**
 * The session cookie string, the cookies kept per page URL and per account.
 */
object CookieManager {
    @Volatile
    private var cookie: String = ""
    private val cookieMap: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    private val accountCookies: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun getCookie(): String = cookie

    fun setCookie(cookie: String) {
        this.cookie = cookie
    }

    fun getCookieMap(): MutableMap<String, String> = cookieMap

    fun getAccountCookies(): Map<String, Any> = accountCookies
}
