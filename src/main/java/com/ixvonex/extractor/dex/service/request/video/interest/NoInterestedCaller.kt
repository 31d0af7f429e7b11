/*
 * Mutation caller pairing NotInterestedFeedback as fetcher with NotInterestedParser as parser. The
 * same pair serves marking and undoing, so the request it receives is what distinguishes the two.
 */
package com.ixvonex.extractor.dex.service.request.video.interest

import com.ixvonex.extractor.dex.feedback.NotInterestedFeedback
import com.ixvonex.extractor.dex.feedback.NotInterestedParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NoInterestedCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = NotInterestedFeedback()

    override fun getRequestParser(): RequestParser = NotInterestedParser()

    override fun getOperationType() = OperationType.MUTATION
}
