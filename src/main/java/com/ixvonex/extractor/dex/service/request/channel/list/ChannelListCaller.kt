/*
 * Combines the browse-tab params fetcher with ChannelBrowseParser into a caller tagged
 * OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.list

import com.ixvonex.extractor.dex.browse.tab.params.BrowseTabParamsRequest
import com.ixvonex.extractor.dex.browse.tab.params.ChannelBrowseParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelListCaller : BaseServiceCaller() {
    /**
     * This fetcher comes from the browse.tab.params package, not the BrowseTabRequest that
     * ChannelAboutCaller uses.
     */
    override fun getRequestFetcher(): RequestFetcher = BrowseTabParamsRequest()

    override fun getRequestParser(): RequestParser = ChannelBrowseParser()

    override fun getOperationType() = OperationType.QUERY
}
