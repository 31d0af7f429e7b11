/*
 * Fetches through the account menu handler and parses with LanguageCountryHandler, as a caller
 * tagged OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.coulan

import com.ixvonex.extractor.dex.account.request.AccountMenuRequestHandler
import com.ixvonex.extractor.dex.language.select.LanguageCountryHandler
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class CouLanCaller : BaseServiceCaller() {
    /**
     * AccountInfoCaller builds this same fetcher and only the parser differs, so a change to this
     * fetcher reaches both callers.
     */
    override fun getRequestFetcher(): RequestFetcher = AccountMenuRequestHandler()

    override fun getRequestParser(): RequestParser = LanguageCountryHandler()

    override fun getOperationType() = OperationType.QUERY
}
