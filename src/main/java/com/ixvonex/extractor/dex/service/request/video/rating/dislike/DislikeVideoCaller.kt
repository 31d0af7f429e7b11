/*
 * Mutation caller behind DislikeVideoRequest, and so behind VideoDislikeRequest, with ShareRequest
 * as fetcher and ToastPopupParser as parser. The like caller uses the same fetcher with
 * ToastPopupParserV2.
 */
package com.ixvonex.extractor.dex.service.request.video.rating.dislike

import com.ixvonex.extractor.dex.popup.toast.ShareRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.toastpopup.ToastPopupParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class DislikeVideoCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = ShareRequest()

    override fun getRequestParser(): RequestParser = ToastPopupParser()

    override fun getOperationType() = OperationType.MUTATION
}
