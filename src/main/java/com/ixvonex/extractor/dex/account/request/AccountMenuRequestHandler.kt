package com.ixvonex.extractor.dex.account.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * The account menu (account, channel, language and country entries): a POST whose body is the
 * context only.
 */
class AccountMenuRequestHandler : BaseRequestHandler() {
    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest("https://www.youtube.com/youtubei/v1/account/account_menu?key=$requestKey", HotFixRequestMethod.POST)
}
