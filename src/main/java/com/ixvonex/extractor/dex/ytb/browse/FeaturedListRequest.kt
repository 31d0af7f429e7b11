/*
 * Loads the home feed as a list of items under the service name featured. FeaturedRequest runs the
 * call, and parseContent turns the answer's JSON array into VideoItem objects.
 */
package com.ixvonex.extractor.dex.ytb.browse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.featured.feed.FeaturedRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

// The home feed ("featured"): video items, paged per tabTag.
class FeaturedListRequest : ServiceRequest<IRequestParam, List<IBaseItem>> {

    override fun getServiceName(): String = "featured"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = FeaturedRequest(params)

    override fun createResponse(): ResultHolder<List<IBaseItem>> = DefaultResultHolder()

    /**
     * Each entry must be a JSON object. Entries that VideoItem.convertFromJson turns into null are
     * left out, and a null element gives null.
     */
    override fun parseContent(element: JsonElement?): List<IBaseItem>? =
        element?.asJsonArray?.mapNotNull { VideoItem.convertFromJson(it.asJsonObject) }
}
