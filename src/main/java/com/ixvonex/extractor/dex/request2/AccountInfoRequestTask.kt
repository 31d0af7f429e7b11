/*
 * Adapts the account-info request to RequestTask. Each run makes a new AccountInfoRequest and
 * returns its response for the stored home param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.account.request.AccountInfoRequest

class AccountInfoRequestTask(val param: IRequestHomeParam) : RequestTask<IAccountInfo> {
    override fun run(): IBaseResponse<IAccountInfo> = AccountInfoRequest().request(param)
}
