package com.ixvonex.extractor.dex.account.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo
import com.ixvonex.extractor.dex.service.request.account.AccountInfoRequest as AccountInfoExecutor

/**
 * The signed-in account. The profile is in data.content, the channel creation fields in
 * data.params; reading them also stores the channel state that ChannelInfo.hasChannel() reads.
 */
class AccountInfoRequest : ServiceRequest<IRequestHomeParam, IAccountInfo> {

    override fun getServiceName(): String = "accountInfo"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = AccountInfoExecutor(params)

    override fun createResponse(): ResultHolder<IAccountInfo> = DefaultResultHolder()

    override fun parseCustomContent(param: IRequestHomeParam, response: JsonObject?): IAccountInfo? =
        AccountInfo.convertFromJson(response)
}
