/*
 * Builds the POST request for an action on a comment reply, in the same shape as the video action
 * request in VideoActionRequest. The endpoint string becomes the sole entry of the actions array,
 * and the video url fills graftUrl, originalUrl and the referer header. The url path and the
 * action both come from the object returned by RequestParams.getEndpointParams, so the two build
 * methods depend on the same params.
 */
package com.ixvonex.extractor.dex.comment.reply2;

import com.google.gson.JsonArray;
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

public final class VideoReplyActionRequest extends BaseRequestHandler {

    @Nullable
    @Override
    public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
        String videoUrl = JsonUtils.getString(requestParams, "videoUrl");
        JsonObject commentBody = RequestParams.getEndpointParams(requestParams);
        String clickTrackingParams = JsonUtils.getString(commentBody, "clickTrackingParams");
        // The endpoint field holds the reply action as a raw string; it is not decoded before
        // being placed in the array.
        String actions = JsonUtils.getString(commentBody, "endpoint");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        // The click-tracking value is copied into the payload unchanged, next to the two url
        // fields.
        getPayload().put("clickTrackingParams", clickTrackingParams);
        JsonArray actionsArray = new JsonArray();
        // A missing endpoint is added as "", so the array still has one element.
        actionsArray.add(actions);
        getRootMap().put("actions", actionsArray);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
        JsonObject commentBody = RequestParams.getEndpointParams(requestParams);
        // The reply action's url path is appended to the site host, and the request key is added
        // as the key query parameter.
        String url = "https://www.youtube.com" + JsonUtils.getString(commentBody, "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }

}
