/*
 * Sends "adult_analyse" analytics events for the three stages of a request: "begin", "succ" with
 * elapsed time, and "fail" with status, message and video id. Every event carries the request's
 * "url" as "source", the caller's reason, and "1"/"0" login and restricted flags read from the
 * request params through RequestParams. All three methods are @Synchronized on this single object,
 * so concurrent callers log one event at a time.
 */
package com.ixvonex.extractor.dex.adult

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.core.params.RequestParams
object AdultAnalytics {
    @Synchronized
    fun logStart(requestParam: JsonObject, reason: String) {
        Analytics.getLogger().log(
            "adult_analyse",
            Pair("type", "begin"),
            Pair("source", requestParam.getString("url")),
            Pair("login", if (RequestParams.isLogin(requestParam)) "1" else "0"),
            Pair("restricted", if (RequestParams.isRestricted(requestParam)) "1" else "0"),
            Pair("reason", reason)
        )
    }

    @Synchronized
    fun logSuccess(requestParam: JsonObject, reason: String, time: Long) {
        Analytics.getLogger().log(
            "adult_analyse",
            Pair("type", "succ"),
            Pair("source", requestParam.getString("url")),
            Pair("time", time.toString()),
            Pair("login", if (RequestParams.isLogin(requestParam)) "1" else "0"),
            Pair("restricted", if (RequestParams.isRestricted(requestParam)) "1" else "0"),
            Pair("reason", reason)
        )
    }

    @Synchronized
    fun logFailure(requestParam: JsonObject, status: String?, msg: String?, reason: String, videoId: String, time: Long) {
        Analytics.getLogger().log(
            "adult_analyse",
            Pair("type", "fail"),
            Pair("source", requestParam.getString("url")),
            Pair("time", time.toString()),
            Pair("login", if (RequestParams.isLogin(requestParam)) "1" else "0"),
            Pair("msg", msg ?: ""),
            Pair("status", status ?: ""),
            Pair("restricted", if (RequestParams.isRestricted(requestParam)) "1" else "0"),
            Pair("reason", reason),
            Pair("videoId", videoId)
        )
    }
}
