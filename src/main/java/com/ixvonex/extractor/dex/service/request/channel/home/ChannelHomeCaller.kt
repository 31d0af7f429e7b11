/*
 * Pairs the channel header fetcher with the ChannelPageRequest from the dex.channel package,
 * tagged OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.home

import com.ixvonex.extractor.dex.channel.ChannelHeaderRequest
import com.ixvonex.extractor.dex.channel.ChannelPageRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelHomeCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ChannelHeaderRequest()

    /**
     * ChannelInfoCaller imports a different class of the same simple name from channel.request, so
     * check the import before changing either one.
     */
    override fun getRequestParser(): RequestParser = ChannelPageRequest()

    override fun getOperationType() = OperationType.QUERY
}
