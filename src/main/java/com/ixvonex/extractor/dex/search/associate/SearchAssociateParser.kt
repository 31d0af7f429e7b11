package com.ixvonex.extractor.dex.search.associate

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.service.youtube.search.associate.AssociateExecutor

/**
 * Search-suggestion request for the "search.associate" service. Most overrides only delegate to
 * the base class.
 */
class SearchAssociateParser : ServiceRequest<IRequestSearchParam, List<String>> {

    override fun getServiceName(): String = "search.associate"

    override fun getSearchResponse(requestParam: IRequestSearchParam): IBaseResponse<List<String>> {
        return super.getSearchResponse(requestParam)
    }

    override fun getExecutor(params: JsonObject): HistoryRequestBase {
        return AssociateExecutor(params)
    }

    override val responseHolder: ResultHolder<List<String>>
        get() = DefaultResultHolder()

    override fun prepareRequest(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.prepareRequest(requestParam, params)
    }

    override fun fillRequest(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.fillRequest(requestParam, params)
    }

    override fun parseResultList(requestParam: IRequestSearchParam, params: JsonObject?): List<String>? {
        return super.parseResultList(requestParam, params)
    }

    override fun finishRequest(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.finishRequest(requestParam, params)
    }

    override fun buildRequestParams(requestParam: IRequestSearchParam): JsonObject {
        // Adds the keyword and type to the base parameters.
        val params = super.buildRequestParams(requestParam)
        params.addProperty("keyword", requestParam.keyword)
        params.addProperty("type", requestParam.type)
        return params
    }

    /**
     * A null element or a missing "associateList" gives an empty list, never null.
     */
    override fun parseContent(element: JsonElement?): List<String> {
        return element?.asJsonObject?.let { item ->
            JsonUtils.getArray(item, "associateList")?.mapNotNull { it.asString }
        } ?: emptyList()
    }

}
