/*
 * Builds a POST request that edits a top-level comment. buildParams takes the edit token and
 * tracking value from the endpoint params and the new text from sourceJson's commentText, then
 * fills the payload, root map and referer header. buildRequest reads the same endpoint params
 * again to form the address from their url path and the request key.
 */
package com.ixvonex.extractor.dex.comment.update2;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateCommentRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        final String content = JsonUtils.getString(sourceJson, "commentText");
        JsonObject endPointData = RequestParams.getEndpointParams(sourceJson);
        // The endpoint value is the edit token that identifies the comment, not the new text.
        final String commentEditToken = JsonUtils.getString(endPointData, "endpoint");
        getPayload().put("graftUrl", refer);
        getPayload().put("originalUrl", refer);
        getPayload().put("clickTrackingParams", JsonUtils.getString(endPointData, "clickTrackingParams"));
        // The field names updateCommentParams and commentText differ from the reply-edit request,
        // which uses updateReplyParams and replyText.
        getRootMap().put("updateCommentParams", commentEditToken);
        getRootMap().put("commentText", content);
        getExtraHeader().put("referer", refer);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final JsonObject commentEditData = RequestParams.getEndpointParams(sourceJson);
        return new HotFixRequest(
                "https://www.youtube.com"
                        + JsonUtils.getString(commentEditData, "url")
                        + "?key="
                        + getRequestKey(),
                HotFixRequestMethod.POST);
    }
}
