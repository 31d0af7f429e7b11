/*
 * Caller that UpdatePlaylistRequest picks when its params contain "playlist". It is a mutation
 * whose fetcher is ShareRequest, as in PlaylistLikeChangeCaller, and whose parser is
 * LikeToastRequest, the only difference between the two.
 */
package com.ixvonex.extractor.dex.service.request.playlist.update

import com.ixvonex.extractor.dex.popup.toast.ShareRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser
import com.ixvonex.extractor.dex.ytb.request.like.LikeToastRequest

class PlaylistLikeCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ShareRequest()

    override fun getRequestParser(): RequestParser = LikeToastRequest()

    override fun getOperationType() = OperationType.MUTATION
}
