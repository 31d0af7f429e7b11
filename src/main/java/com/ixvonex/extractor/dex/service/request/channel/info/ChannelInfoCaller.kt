/*
 * Fetches through ChannelVideosRequest and parses with the channel.request ChannelPageRequest,
 * tagged OperationType.QUERY.
 */
package com.ixvonex.extractor.dex.service.request.channel.info

import com.ixvonex.extractor.dex.channel.request.ChannelVideosRequest
import com.ixvonex.extractor.dex.channel.request.ChannelPageRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class ChannelInfoCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ChannelVideosRequest()

    /**
     * This is not the ChannelPageRequest used by ChannelHomeCaller, which is imported from
     * com.ixvonex.extractor.dex.channel.
     */
    override fun getRequestParser(): RequestParser = ChannelPageRequest()

    override fun getOperationType() = OperationType.QUERY
}
