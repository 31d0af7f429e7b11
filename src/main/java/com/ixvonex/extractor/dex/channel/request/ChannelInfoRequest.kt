/*
 * Supplies the pieces a ServiceRequest needs for a channel's info, sent under the service name
 * channel.info. The base request object gets channelUrl, the service-layer info executor is built
 * from it, and the content element becomes a ChannelInfo.
 */
package com.ixvonex.extractor.dex.channel.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo

class ChannelInfoRequest : ServiceRequest<IRequestChannelParam, IChannelInfo> {

    override fun getServiceName(): String = "channel.info"

    override fun buildParams(param: IRequestChannelParam): JsonObject {
        val requestJsonObject = super.buildParams(param)
        requestJsonObject.addProperty("channelUrl", param.channelUrl)
        return requestJsonObject
    }

    override fun parseContent(element: JsonElement?): IChannelInfo? = ChannelInfo.convertFromJson(element as? JsonObject)

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        // Fully qualified because this class shares its simple name with the executor.
        return com.ixvonex.extractor.dex.service.request.channel.info.ChannelInfoRequest(params)
    }

    /**
     * A new holder is made for each call.
     */
    override fun createResponse(): ResultHolder<IChannelInfo> = ResultHolder()
}
