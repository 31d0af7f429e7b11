/*
 * Gives StrategyRunner, through callHandlers, the client handlers for loading the replies of a
 * comment.
 */
package com.ixvonex.extractor.dex.ytb.comment.client

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler
import com.ixvonex.extractor.dex.comment.replies.page.CommentRepliesPageFactory

/**
 * Registers a single "pc" client, served by CommentRepliesPageFactory.
 */
class CommentReplyListRequest(params: JsonObject) : StrategyRunner(params)  {

    /**
     * Each call builds a new mutable map, so a caller's edits never carry over to the next call.
     */
    override fun callHandlers(): MutableMap<String, CallHandler> =
        mutableMapOf(
            "pc" to CommentRepliesPageFactory()
        )
}
