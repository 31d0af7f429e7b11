/*
 * Binds the history.list service to its executor and converts the answer. createExecutor passes
 * the built params to the history list executor, and parseCustomContent hands the response object
 * to History.convertFromJson.
 */
package com.ixvonex.extractor.dex.core.request2.user.history.parser

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History
import com.ixvonex.extractor.dex.service.request.history.list.HistoryListRequest as HistoryListExecutor

// The watch history: its videos, each with a REMOVE option, and the clear and pause/resume actions.
class HistoryListRequest : ServiceRequest<IRequestHistoryListParam, IHistory> {

    override fun getServiceName(): String = "history.list"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = HistoryListExecutor(params)

    /**
     * The result is collected in a DefaultResultHolder. The request adds no params of its own, so
     * the inherited buildParams is what gets sent.
     */
    override fun createResponse(): ResultHolder<IHistory> = DefaultResultHolder()

    override fun parseCustomContent(param: IRequestHistoryListParam, response: JsonObject?): IHistory? =
        History.convertFromJson(response)
}
