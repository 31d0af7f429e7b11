/*
 * Wires the ajax replies fetch as a query operation: SpfCommentRepliesRequest builds the request
 * and SpfCommentRepliesParser reads the response, and each getter call makes a new instance.
 */
package com.ixvonex.extractor.dex.comment.replies.spf;

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller;
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher;
import com.ixvonex.extractor.dex.ytb.request.RequestParser;

import org.jetbrains.annotations.NotNull;

public final class SpfCommentRepliesSpec extends BaseServiceCaller {
    @Override
    public @NotNull
    OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull
    RequestParser getRequestParser() {
        return new SpfCommentRepliesParser();
    }

    @Override
    public @NotNull
    RequestFetcher getRequestFetcher() {
        return new SpfCommentRepliesRequest();
    }
}
