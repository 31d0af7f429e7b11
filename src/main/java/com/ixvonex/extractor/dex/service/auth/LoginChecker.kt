package com.ixvonex.extractor.dex.service.auth

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.login.AccountProvider
import com.ixvonex.extractor.dex.core.params.RequestParams

/**
 * Unauthorized means the request was sent as signed in but the session is not.
 */
object LoginChecker {
    fun check(request: JsonObject): Boolean =
        RequestParams.isLogin(request) && !AccountProvider.loginCookieAssert(AccountProvider.loginCookieProvider?.invoke())

    // loggedIn is the page's "logged_in" tracking value, "1" for a signed-in page.
    fun check(loggedIn: String, login: Boolean): Boolean = login && "1" != loggedIn
}
