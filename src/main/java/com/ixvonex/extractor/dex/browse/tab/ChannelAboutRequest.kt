/*
 * Supplies the pieces a ServiceRequest needs for the channel about tab. buildParams adds the tab's
 * params token to the base request object, createExecutor wraps that object in the service-layer
 * about executor, and parseContent turns the content element into a ChannelAboutInfo.
 */
package com.ixvonex.extractor.dex.browse.tab

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelAboutInfo

class ChannelAboutRequest : ServiceRequest<IRequestChannelTabParam, IChannelAboutInfo> {

    override fun getServiceName(): String = "channel.about"

    override fun buildParams(param: IRequestChannelTabParam): JsonObject {
        val requestJsonObject = super.buildParams(param)
        requestJsonObject.addProperty("params", param.params)
        return requestJsonObject
    }

    /**
     * A null element, or one that is not a JsonObject, reaches convertFromJson as null.
     */
    override fun parseContent(element: JsonElement?): IChannelAboutInfo? = ChannelAboutInfo.convertFromJson(element as? JsonObject)

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        // Fully qualified because this class has the same simple name as the executor.
        return com.ixvonex.extractor.dex.service.request.channel.about.ChannelAboutRequest(params)
    }

    override fun createResponse(): ResultHolder<IChannelAboutInfo> = ResultHolder()
}
