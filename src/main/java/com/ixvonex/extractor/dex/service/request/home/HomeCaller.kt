/*
 * Loads the home page with HomePageRequest and parses it with HomePageParser; HomeRequest
 * registers it as its only handler, and it is typed QUERY.
 */
package com.ixvonex.extractor.dex.service.request.home

import com.ixvonex.extractor.dex.home.HomePageRequest
import com.ixvonex.extractor.dex.home.HomePageParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class HomeCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = HomePageRequest()

    override fun getRequestParser(): RequestParser = HomePageParser()

    override fun getOperationType() = OperationType.QUERY
}
