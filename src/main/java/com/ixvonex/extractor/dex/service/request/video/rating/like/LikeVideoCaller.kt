/*
 * Mutation caller behind LikeVideoRequest, and so behind VideoLikeRequest, with ShareRequest as
 * fetcher and ToastPopupParserV2 as parser. The dislike caller uses ToastPopupParser with the same
 * fetcher.
 */
package com.ixvonex.extractor.dex.service.request.video.rating.like

import com.ixvonex.extractor.dex.popup.toast.ShareRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.toastpopupalt.ToastPopupParserV2
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class LikeVideoCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ShareRequest()

    override fun getRequestParser(): RequestParser = ToastPopupParserV2()

    override fun getOperationType() = OperationType.MUTATION
}
