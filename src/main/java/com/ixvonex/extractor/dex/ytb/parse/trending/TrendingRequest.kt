/*
 * Loads the trending page under the service name explore.trending. TrendingExecutor runs the call;
 * it is imported under another name because it shares this class's simple name. parseContent turns
 * the content object into a Trending.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.service.request.trending.TrendingRequest as TrendingExecutor

// The trending page: its other tabs and its videos.
class TrendingRequest : ServiceRequest<IRequestTrendingParam, ITrending> {

    override fun getServiceName(): String = "explore.trending"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = TrendingExecutor(params)

    override fun createResponse(): ResultHolder<ITrending> = DefaultResultHolder()

    /**
     * A null element gives null. Content that is not a JSON object makes asJsonObject throw.
     */
    override fun parseContent(element: JsonElement?): ITrending? = Trending.convertFromJson(element?.asJsonObject)
}
