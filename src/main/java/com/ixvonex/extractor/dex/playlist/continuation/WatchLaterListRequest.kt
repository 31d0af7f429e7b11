/*
 * Describes the watch-later list service to ServiceRequest. The aliased executor runs the call, a
 * ChannelVideoResultHolder holds the response, and parseContent maps a JSON array of video objects
 * to VideoItems.
 */
package com.ixvonex.extractor.dex.playlist.continuation

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.watchlater.WatchLaterListRequest as WatchLaterListExecutor
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/**
 * The videos of the watch-later playlist, a page at a time.
 */
class WatchLaterListRequest : ServiceRequest<IRequestWatchLaterListParam, List<IVideoItem>> {

    override fun getServiceName(): String = "playlist.watchLaterList"

    /**
     * The import alias keeps the executor apart from this class, which has the same simple name.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase = WatchLaterListExecutor(params)

    override fun createResponse(): ResultHolder<List<IVideoItem>> = ChannelVideoResultHolder()

    /**
     * A non-array element gives null. Entries that are not objects reach convertFromJson as null,
     * and any entry it returns null for is dropped, so an array of three entries may yield fewer
     * items.
     */
    override fun parseContent(element: JsonElement?): List<IVideoItem>? =
        (element as? JsonArray)?.mapNotNull { VideoItem.convertFromJson(it as? JsonObject) }
}
