/*
 * Builds the POST request that edits an existing comment reply. buildParams reads the endpoint
 * params from the input and puts the video URL, as both graft and original URL, into the payload
 * along with the tracking params. It puts the edit token and new text into the root map as
 * updateReplyParams and replyText. buildRequest joins the site root, the endpoint's own url and
 * the request key.
 */
package com.ixvonex.extractor.dex.comment.reply;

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

public final class CommentReplyUpdateRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        // buildRequest reads the url from the same endpoint params, so the edit token and the
        // target URL come from one object.
        JsonObject editParams = RequestParams.getEndpointParams(jsonObject);
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(editParams, "clickTrackingParams"));
        String endpoint = JsonUtils.getString(editParams, "endpoint");
        String commentText = JsonUtils.getString(jsonObject, "commentText");
        getRootMap().put("updateReplyParams", endpoint);
        getRootMap().put("replyText", commentText);
        // Only the referer is added to the extra headers. The video URL also appears twice in the
        // payload.
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest("https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(jsonObject), "url") + "?key=" + getRequestKey(), HotFixRequestMethod.POST);
    }
}
