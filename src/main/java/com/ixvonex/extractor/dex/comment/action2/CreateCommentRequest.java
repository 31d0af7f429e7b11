/*
 * Builds the POST request that creates a comment on a video. buildParams fills the payload, root
 * map and extra-header maps held by the base handler. buildRequest then takes the target path from
 * the same endpoint object that RequestParams.getEndpointParams returns. That endpoint object is
 * read for three fields: url, endpoint and clickTrackingParams.
 */
package com.ixvonex.extractor.dex.comment.action2;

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

public final class CreateCommentRequest extends BaseRequestHandler {

    @Nullable
    @Override
    public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
        String videoUrl = JsonUtils.getString(requestParams, "videoUrl");
        JsonObject commentBody = RequestParams.getEndpointParams(requestParams);
        String clickTrackingParams = JsonUtils.getString(commentBody, "clickTrackingParams");
        String createCommentParams = JsonUtils.getString(commentBody, "endpoint");
        // The video url goes into graftUrl, originalUrl and the referer header, so all three carry
        // the same value.
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickTrackingParams);
        // The endpoint string is passed on unparsed as createCommentParams, while commentText is
        // read from the top-level params rather than from the endpoint object.
        getRootMap().put("createCommentParams", createCommentParams);
        getRootMap().put("commentText", JsonUtils.getString(requestParams, "commentText"));
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
        JsonObject commentBody = RequestParams.getEndpointParams(requestParams);
        // The endpoint's url field is a path appended to the site host, and the request key
        // follows as a query parameter; for example, path /x with key k gives the host followed by
        // /x?key=k.
        String url = "https://www.youtube.com" + JsonUtils.getString(commentBody, "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }

}
