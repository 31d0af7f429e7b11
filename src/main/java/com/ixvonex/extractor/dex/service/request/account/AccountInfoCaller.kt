/*
 * Pairs the account menu fetcher with the channel account parser and tags the pair
 * OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.account

import com.ixvonex.extractor.dex.account.request.AccountMenuRequestHandler
import com.ixvonex.extractor.dex.account.request.ChannelAccountRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AccountInfoCaller : BaseServiceCaller() {
    /**
     * CouLanCaller uses this same fetcher with a different parser, LanguageCountryHandler; each
     * call builds a new instance.
     */
    override fun getRequestFetcher(): RequestFetcher = AccountMenuRequestHandler()

    override fun getRequestParser(): RequestParser = ChannelAccountRequest()

    override fun getOperationType() = OperationType.QUERY
}
