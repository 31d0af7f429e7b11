/*
 * Binds the browse-tab fetcher to the channel about parser and tags the pair OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.about

import com.ixvonex.extractor.dex.browse.tab.BrowseTabRequest
import com.ixvonex.extractor.dex.browse.tab.ChannelAboutParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelAboutCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = BrowseTabRequest()

    /**
     * Every call of this method builds a new parser object, so none is shared between calls.
     */
    override fun getRequestParser(): RequestParser = ChannelAboutParser()

    override fun getOperationType() = OperationType.QUERY
}
