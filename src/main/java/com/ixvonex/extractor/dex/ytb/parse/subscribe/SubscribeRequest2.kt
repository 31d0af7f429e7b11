package com.ixvonex.extractor.dex.ytb.parse.subscribe

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.subscription.subscribe.ChannelSubscriptionRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem

/**
 * Toggles the subscription of param.channelItem: a subscribed channel is unsubscribed, any other
 * is subscribed. The item comes back with isSubscribed set from the answer.
 */
class SubscribeRequest2 : ServiceRequest<IRequestSubscribeParam, IChannelItem> {

    // set by buildParams, before the base reads the service name
    private var action = ""

    override fun getServiceName(): String = action

    override fun buildParams(param: IRequestSubscribeParam): JsonObject {
        val item = param.channelItem
        action = if (item.isSubscribed) "channel.unsubscribe" else "channel.subscribe"
        val json = super.buildParams(param)
        json.addProperty("channelUrl", item.url)
        // the action's url, endpoint and clickTrackingParams go out as JSON text under "params"
        JsonObject().apply {
            addProperty("url", if (item.isSubscribed) item.unsubscribeUrl else item.subscribeUrl)
            addProperty("endpoint", if (item.isSubscribed) item.unsubscribeParam else item.subscribeParam)
            addProperty("clickTrackingParams", if (item.isSubscribed) item.unsubscribeClickParams else item.subscribeClickParams)
            json.addProperty("params", toString())
        }
        return json
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = ChannelSubscriptionRequest(params)

    override fun createResponse(): ResultHolder<IChannelItem> = DefaultResultHolder()

    // data.content is the new subscribed state; other IChannelItem types come back unchanged
    override fun parseCustomContent(param: IRequestSubscribeParam, response: JsonObject?): IChannelItem? =
        param.channelItem.also { if (it is ChannelItem) it.isSubscribed = JsonUtils.getBoolean(response, "content") }
}
