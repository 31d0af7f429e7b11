/*
 * Fetches the guide with GuideRequestHandler and parses it with GuideParser, both from the
 * guide.parser package, and declares the call a QUERY with no other override.
 */
package com.ixvonex.extractor.dex.service.request.guide

import com.ixvonex.extractor.dex.guide.parser.GuideRequestHandler
import com.ixvonex.extractor.dex.guide.parser.GuideParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class GuideCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = GuideRequestHandler()

    override fun getRequestParser(): RequestParser = GuideParser()

    override fun getOperationType() = OperationType.QUERY
}
