/*
 * Builds the POST request that edits a top-level comment. buildParams takes the endpoint params
 * and the new text from the input. It fills the payload with the video URL, as graft and original
 * URL, and the tracking params. It fills the root map with updateCommentParams and commentText.
 * buildRequest sends to the endpoint's url, or to a fixed update path when that url is empty.
 */
package com.ixvonex.extractor.dex.comment.update;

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

public final class CommentUpdateRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject editParams = RequestParams.getEndpointParams(jsonObject);
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(editParams, "clickTrackingParams"));
        String endpoint = JsonUtils.getString(editParams, "endpoint");
        String commentText = JsonUtils.getString(jsonObject, "commentText");
        // The root-map keys differ from the reply edit, which uses updateReplyParams and
        // replyText. Each key must match the kind of item being edited.
        getRootMap().put("updateCommentParams", endpoint);
        getRootMap().put("commentText", commentText);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // This reads RequestParams.getEndpointParams again, so the url and the edit token in
        // buildParams both come from the same input params.
        String url = JsonUtils.getString(RequestParams.getEndpointParams(jsonObject), "url");
        String baseUrl = "https://www.youtube.com";
        // Fall back to the default update endpoint when no url is given
        return new HotFixRequest(baseUrl + (url.length() == 0 ? "/youtubei/v1/comment/update_comment" : url) + "?key=" + getRequestKey(), HotFixRequestMethod.POST);
    }
}
