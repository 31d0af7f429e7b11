/*
 * Targets the library feed through the browse id and graft url, and posts to the shared browse url
 * from getPostRequestUrl.
 */
package com.ixvonex.extractor.dex.library.parser

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The library page: a browse POST.
class LibraryRequestHandler : BaseRequestHandler() {
    /**
     * graftUrl goes into payload and browseId into rootMap, the two body maps of
     * BaseRequestHandler.
     */
    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "/feed/library"
        rootMap["browseId"] = "FElibrary"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
