/*
 * Supplies the pieces a ServiceRequest needs for a channel's home tab, keyed by its url rather
 * than a tab token. buildParams adds channelUrl to the base request object, ChannelRedirectRequest
 * is built from that object, and the content element becomes a ChannelHomeInfo. ChannelInfoRequest
 * sends the same parameter shape under another service name and executor.
 */
package com.ixvonex.extractor.dex.channel

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.channel.home.ChannelRedirectRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo

class ChannelHomeRequest : ServiceRequest<IRequestChannelHomeParam, IChannelHomeInfo> {

    override fun getServiceName(): String = "channel.home"

    override fun buildParams(param: IRequestChannelHomeParam): JsonObject {
        val requestJsonObject = super.buildParams(param)
        requestJsonObject.addProperty("channelUrl", param.channelUrl)
        return requestJsonObject
    }

    /**
     * Content that is null or not a JsonObject is passed on as null by the safe cast.
     */
    override fun parseContent(element: JsonElement?): IChannelHomeInfo? = ChannelHomeInfo.convertFromJson(element as? JsonObject)

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return ChannelRedirectRequest(params)
    }

    override fun createResponse(): ResultHolder<IChannelHomeInfo> = ResultHolder()
}
