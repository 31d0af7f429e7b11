/*
 * Builds a POST request that edits an existing reply. buildParams takes the edit token and
 * tracking value from the endpoint params and the new text from sourceJson's commentText, then
 * fills the payload, root map and referer header. buildRequest reads the endpoint params again to
 * form the address from their url path and the request key.
 */
package com.ixvonex.extractor.dex.comment.reply.update;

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

public final class UpdateCommentReplyRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        final String commentText = JsonUtils.getString(sourceJson, "commentText");
        final JsonObject endPointData = RequestParams.getEndpointParams(sourceJson);
        final String reply = JsonUtils.getString(endPointData, "endpoint");
        getPayload().put("graftUrl", refer);
        getPayload().put("originalUrl", refer);
        getPayload().put("clickTrackingParams", JsonUtils.getString(endPointData, "clickTrackingParams"));
        // The root field names here are updateReplyParams and replyText, which differ from the
        // comment-edit names even though the text is read from the same commentText input.
        getRootMap().put("updateReplyParams", reply);
        getRootMap().put("replyText", commentText);
        getExtraHeader().put("referer", refer);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final JsonObject endPointData = RequestParams.getEndpointParams(sourceJson);
        // The address is the host, then the endpoint url path, then ?key= and the request key,
        // with no default path.
        return new HotFixRequest(
                "https://www.youtube.com"
                        + JsonUtils.getString(endPointData, "url")
                        + "?key="
                        + getRequestKey(),
                HotFixRequestMethod.POST);
    }
}
