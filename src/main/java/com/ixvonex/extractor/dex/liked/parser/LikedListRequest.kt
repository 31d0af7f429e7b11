/*
 * Describes the "playlist.likedList" service call. The executor's content is read as a JSON array,
 * each object becomes a LikedVideoItem, and the page is kept in a ChannelVideoResultHolder.
 */
package com.ixvonex.extractor.dex.liked.parser

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.liked.PlaylistLikedListRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem

/**
 * The liked videos, a page at a time; each keeps the endpoint that removes its like.
 */
class LikedListRequest : ServiceRequest<IRequestLikedListParam, List<ILikedVideoItem>> {

    override fun getServiceName(): String = "playlist.likedList"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = PlaylistLikedListRequest(params)

    override fun createResponse(): ResultHolder<List<ILikedVideoItem>> = ChannelVideoResultHolder()

    /**
     * Content that is not an array gives null. A non-object element is passed as null, and any
     * element whose conversion gives null is dropped. For example, three elements with one failing
     * give two items.
     */
    override fun parseContent(element: JsonElement?): List<ILikedVideoItem>? =
        (element as? JsonArray)?.mapNotNull { LikedVideoItem.convertFromJson(it as? JsonObject) }
}
