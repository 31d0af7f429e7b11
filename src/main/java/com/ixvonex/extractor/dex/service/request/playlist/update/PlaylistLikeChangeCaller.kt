/*
 * Caller that UpdatePlaylistRequest picks when its params lack "playlist". It is a mutation that
 * uses the fetcher ShareRequest like PlaylistLikeCaller, but reads the answer with
 * PopupToastRequest instead.
 */
package com.ixvonex.extractor.dex.service.request.playlist.update

import com.ixvonex.extractor.dex.popup.toast.ShareRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser
import com.ixvonex.extractor.dex.ytb.request.popup.PopupToastRequest

class PlaylistLikeChangeCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ShareRequest()

    override fun getRequestParser(): RequestParser = PopupToastRequest()

    override fun getOperationType() = OperationType.MUTATION
}
