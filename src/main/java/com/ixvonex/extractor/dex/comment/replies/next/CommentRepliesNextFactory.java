/*
 * Wires up the call that fetches a further batch of comment replies. It marks the call as a query,
 * hands out a CommentRepliesNextRequest to build the HTTP request, and hands out a
 * CommentRepliesNextParser to read the reply.
 */
package com.ixvonex.extractor.dex.comment.replies.next;

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller;
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher;
import com.ixvonex.extractor.dex.ytb.request.RequestParser;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesNextFactory extends BaseServiceCaller {
    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public BaseServiceCaller.OperationType getOperationType() {
        return BaseServiceCaller.OperationType.QUERY;
    }

    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public RequestParser getRequestParser() {
        // Each call creates a new parser and a new fetcher, so requests made through this factory
        // share no parser or fetcher state.
        return new CommentRepliesNextParser();
    }

    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public RequestFetcher getRequestFetcher() {
        return new CommentRepliesNextRequest();
    }
}
