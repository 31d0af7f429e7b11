/*
 * Wires up the comment-replies page call. It declares a query operation, hands out a
 * CommentRepliesPageRequest that builds the comment_service_ajax request, and hands out a
 * CommentRepliesPageParser that reads its reply.
 */
package com.ixvonex.extractor.dex.comment.replies.page;

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller;
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher;
import com.ixvonex.extractor.dex.ytb.request.RequestParser;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesPageFactory extends BaseServiceCaller {
    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public BaseServiceCaller.OperationType getOperationType() {
        return BaseServiceCaller.OperationType.QUERY;
    }

    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public RequestParser getRequestParser() {
        return new CommentRepliesPageParser();
    }

    @Override // com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
    @NotNull
    public RequestFetcher getRequestFetcher() {
        // Each call creates a new fetcher, just as getRequestParser creates a new parser.
        return new CommentRepliesPageRequest();
    }
}
