/*
 * Builds a POST request that creates a reply to a comment. buildParams takes the reply token and
 * tracking value from the endpoint params and the reply text from sourceJson, then writes them
 * into the payload and root map along with the videoUrl referer. buildRequest reads the endpoint
 * params again to form the address from their url path and the request key.
 */
package com.ixvonex.extractor.dex.comment.create2;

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

public final class CreateCommentReplyRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        JsonObject endPointData = RequestParams.getEndpointParams(sourceJson);
        // The endpoint value is the token that identifies where the reply goes, not the reply
        // text; the text comes from commentText on sourceJson.
        final String reply = JsonUtils.getString(endPointData, "endpoint");
        getPayload().put("graftUrl", refer);
        getPayload().put("originalUrl", refer);
        getPayload().put("clickTrackingParams", JsonUtils.getString(endPointData, "clickTrackingParams"));
        getRootMap().put("createReplyParams", reply);
        getRootMap().put("commentText", JsonUtils.getString(sourceJson, "commentText"));
        getExtraHeader().put("referer", refer);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final JsonObject endPointData = RequestParams.getEndpointParams(sourceJson);
        // The path comes only from the endpoint's url field and has no default, unlike the replies
        // fetch.
        return new HotFixRequest(
                "https://www.youtube.com"
                        + JsonUtils.getString(endPointData, "url")
                        + "?key="
                        + getRequestKey(),
                HotFixRequestMethod.POST);
    }
}
