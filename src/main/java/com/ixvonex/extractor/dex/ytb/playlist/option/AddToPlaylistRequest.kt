package com.ixvonex.extractor.dex.ytb.playlist.option

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Asks for the playlists a video can be added to; the body carries the keys of "params"
 * ({"videoIds": [id]}).
 */
class AddToPlaylistRequest : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        getParams(request)?.let { params -> params.keySet().forEach { rootMap[it] = params.get(it) } }
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/playlist/get_add_to_playlist?key=$requestKey", HotFixRequestMethod.POST)
}
