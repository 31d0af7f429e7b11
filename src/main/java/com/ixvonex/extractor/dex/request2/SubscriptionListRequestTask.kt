/*
 * Adapts the subscription-list request to RequestTask. Each run makes a new
 * SubscriptionListRequest and returns its response for the stored subscription param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.ytb.parse.subscription.SubscriptionListRequest

class SubscriptionListRequestTask(val param: IRequestSubscriptionParam) : RequestTask<ISubscriptionList> {
    override fun run(): IBaseResponse<ISubscriptionList> = SubscriptionListRequest().request(param)
}
