/*
 * Fits the "search.associate" service into the generic ServiceRequest flow. The super class's
 * calls drive the flow, and this class fills in only the request-specific parts. createExecutor
 * wraps the prepared params in a SearchAssociateRequest, and createResponse supplies a
 * DefaultResultHolder. buildParams adds the keyword and type to the base params. parseContent
 * turns the reply's "associateList" array into plain strings. The other overrides only delegate to
 * super, so they keep the inherited paging and continuation handling.
 */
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
import com.ixvonex.extractor.dex.service.request.search.associate.SearchAssociateRequest

class SearchAssociateParser : ServiceRequest<IRequestSearchParam, List<String>> {

    override fun getServiceName(): String = "search.associate"

    override fun request(requestParam: IRequestSearchParam): IBaseResponse<List<String>> {
        return super.request(requestParam)
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return SearchAssociateRequest(params)
    }

    override fun createResponse(): ResultHolder<List<String>> =
        DefaultResultHolder()

    override fun setNextPageParams(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.setNextPageParams(requestParam, params)
    }

    override fun applyResponseParams(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.applyResponseParams(requestParam, params)
    }

    override fun parseCustomContent(requestParam: IRequestSearchParam, params: JsonObject?): List<String>? {
        return super.parseCustomContent(requestParam, params)
    }

    override fun saveContinuation(requestParam: IRequestSearchParam, params: JsonObject?) {
        super.saveContinuation(requestParam, params)
    }

    override fun buildParams(requestParam: IRequestSearchParam): JsonObject {
        // The base params come first, and the two search fields are added on top. If the base
        // object already holds "keyword" or "type", addProperty replaces that value.
        val params = super.buildParams(requestParam)
        params.addProperty("keyword", requestParam.keyword)
        params.addProperty("type", requestParam.type)
        return params
    }

    /**
     * A null element, or an object with no "associateList" array, gives an empty list rather than
     * null. A non-object element makes asJsonObject throw instead. Each array entry is read with
     * asString, and only non-null results are kept.
     */
    override fun parseContent(element: JsonElement?): List<String> {
        return element?.asJsonObject?.let { item ->
            JsonUtils.getArray(item, "associateList")?.mapNotNull { it.asString }
        } ?: emptyList()
    }

}
