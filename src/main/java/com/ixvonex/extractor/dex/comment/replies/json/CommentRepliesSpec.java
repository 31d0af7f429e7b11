/*
 * Wires the JSON replies fetch as a query operation: CommentRepliesJsonRequest builds the request
 * and CommentRepliesParser reads the response, and each getter call makes a new instance.
 */
package com.ixvonex.extractor.dex.comment.replies.json;

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller;
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher;
import com.ixvonex.extractor.dex.ytb.request.RequestParser;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesSpec extends BaseServiceCaller {
    @Override
    public @NotNull
    OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull
    RequestParser getRequestParser() {
        return new CommentRepliesParser();
    }

    @Override
    public @NotNull
    RequestFetcher getRequestFetcher() {
        return new CommentRepliesJsonRequest();
    }
}
