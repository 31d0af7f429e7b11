/*
 * Supplies the pieces a ServiceRequest needs for a channel's channels tab. The base request object
 * gets the tab's params token, ChannelListRequest is built from that object, and the content
 * element is turned into a ChannelChannelInfo. The parameter shape matches the about tab; only the
 * service name, executor and result type differ.
 */
package com.ixvonex.extractor.dex.browse.tab.params

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.channel.list.ChannelListRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo

class ChannelChannelRequest : ServiceRequest<IRequestChannelTabParam, IChannelChannelInfo> {

    override fun getServiceName(): String = "channel.channelList"

    override fun buildParams(param: IRequestChannelTabParam): JsonObject {
        val requestJsonObject = super.buildParams(param)
        requestJsonObject.addProperty("params", param.params)
        return requestJsonObject
    }

    /**
     * The safe cast hands null to convertFromJson when the content is missing or not an object.
     */
    override fun parseContent(element: JsonElement?): IChannelChannelInfo? = ChannelChannelInfo.convertFromJson(element as? JsonObject)

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return ChannelListRequest(params)
    }

    override fun createResponse(): ResultHolder<IChannelChannelInfo> = ResultHolder()
}
