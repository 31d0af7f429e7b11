/*
 * Loads the subscription feed under the service name subscription.videoList.
 * SubscriptionVideoListRequest runs the call, and parseContent turns the answer's content object
 * into a SubscriptionList holding both channels and videos.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscription

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.subscription.videos.SubscriptionVideoListRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList

// The subscription feed: the videos of the subscribed channels, paged per tabTag.
class SubscriptionListRequest : ServiceRequest<IRequestSubscriptionParam, ISubscriptionList> {

    override fun getServiceName(): String = "subscription.videoList"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = SubscriptionVideoListRequest(params)

    override fun createResponse(): ResultHolder<ISubscriptionList> = DefaultResultHolder()

    /**
     * A null element gives null through convertFromJson. Content that is not a JSON object makes
     * asJsonObject throw.
     */
    override fun parseContent(element: JsonElement?): ISubscriptionList? = SubscriptionList.convertFromJson(element?.asJsonObject)
}
