/*
 * Builds a POST request that performs one comment action, taking its token, tracking value and
 * path from the endpoint params that RequestParams reads from sourceJson. buildParams fills the
 * payload, root map and extra header held by the base handler. buildRequest reads the same
 * endpoint params again and turns their url field and the request key into the target address.
 */
package com.ixvonex.extractor.dex.comment.action4;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentActionRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        // Named for button data, but it is read through the same getEndpointParams as the other
        // comment requests.
        final JsonObject buttonRenderData = RequestParams.getEndpointParams(sourceJson);
        // videoUrl is stored as both graftUrl and originalUrl, and is later sent as the referer
        // header, so all three carry the same page address.
        getPayload().put("graftUrl", refer);
        getPayload().put("originalUrl", refer);
        getPayload().put("clickTrackingParams",
                JsonUtils.getString(buttonRenderData, "clickTrackingParams"));
        final Map<String, Object> rootMap = getRootMap();
        // The actions field is a one-element JSON array holding the endpoint string; for example,
        // endpoint "abc" gives actions ["abc"].
        final JsonArray actionList = new JsonArray();
        actionList.add(JsonUtils.getString(buttonRenderData, "endpoint"));
        rootMap.put("actions", actionList);
        getExtraHeader().put("referer", refer);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final JsonObject buttonRenderData = RequestParams.getEndpointParams(sourceJson);
        return new HotFixRequest(
                "https://www.youtube.com"
                        + JsonUtils.getString(buttonRenderData, "url")
                        + "?key="
                        + getRequestKey(),
                HotFixRequestMethod.POST);
    }
}
