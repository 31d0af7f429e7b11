package com.ixvonex.extractor.dex.core.login

/**
 * The host's login cookie, and the test whether a cookie belongs to a signed-in session.
 */
object AccountProvider {
    @Volatile
    var loginCookieProvider: (() -> String?)? = null

    // A signed-in cookie carries SAPISID, which the authorization hash is built from.
    fun loginCookieAssert(cookie: String?): Boolean =
        cookie != null && cookie.split(";").any { it.trim().startsWith("SAPISID=") }
}
