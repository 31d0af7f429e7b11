/*
 * Loads the videos of one trending tab under the service name explore.trendingTab. buildParams
 * copies the tab's params text into the request, and TrendingTabExecutor runs the call.
 * parseContent reads the answer with the same Trending parser as the whole page, keeping only its
 * item list.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.TrendingTab
import com.ixvonex.extractor.dex.service.request.trending.TrendingTabRequest as TrendingTabExecutor

/**
 * The videos of one trending tab. The tab is param.extra, a TrendingTab of the trending list; its
 * "params" text (url, endpoint, clickTrackingParams) is sent as "params".
 */
class TrendingTabRequest : ServiceRequest<IRequestTrendingParam, List<IBaseItem>> {

    override fun getServiceName(): String = "explore.trendingTab"

    override fun buildParams(param: IRequestTrendingParam): JsonObject {
        val json = super.buildParams(param)
        (param.extra as? TrendingTab)?.let { json.addProperty("params", JsonUtils.getString(it.convertToJson(), "params")) }
        return json
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = TrendingTabExecutor(params)

    override fun createResponse(): ResultHolder<List<IBaseItem>> = DefaultResultHolder()

    /**
     * Any tabs in the answer are dropped. A null element, or a Trending that converts to null,
     * gives null.
     */
    override fun parseContent(element: JsonElement?): List<IBaseItem>? = Trending.convertFromJson(element?.asJsonObject)?.itemList
}
