/*
 * Service class for "subscription.channelList". It starts the same-named runner, imported under an
 * alias, whose caller pairs SubscriptionChannelRequestHandler with ChannelListContinuationRequest.
 * It then turns the reply array into channel items. Until filled, the result is a
 * DefaultResultHolder with code -1 and no data.
 */
package com.ixvonex.extractor.dex.service.youtube.browse.channel.list

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.service.request.subscription.channels.SubscriptionChannelListRequest as SubscriptionChannelListExecutor

// The subscribed channels, paged per tabTag.
class SubscriptionChannelListRequest : ServiceRequest<IRequestSubscriptionParam, List<IChannelItem>> {

    override fun getServiceName(): String = "subscription.channelList"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = SubscriptionChannelListExecutor(params)

    override fun createResponse(): ResultHolder<List<IChannelItem>> = DefaultResultHolder()

    /**
     * A null element gives null, and each entry must be a JSON object. Entries for which
     * convertFromJson returns null are dropped, so three entries with one null conversion give two
     * items.
     */
    override fun parseContent(element: JsonElement?): List<IChannelItem>? =
        element?.asJsonArray?.mapNotNull { ChannelItem.convertFromJson(it.asJsonObject) }
}
