/*
 * Turns an endpoint description carried in the params into a POST call. buildParams copies the
 * renderer's target, url and click tracking into the shared root map and payload, and buildRequest
 * appends the same renderer's url path to the web host with the request key as query. Both methods
 * read the renderer through RequestParams.getEndpointParams, so its "url" field serves as both the
 * payload's graftUrl and the request path.
 */
package com.ixvonex.extractor.dex.popup.toast;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a like-endpoint call (like, dislike or remove-like of a video or playlist): a POST to the
 * renderer's own url path on the web host, with the request key as query.
 */
public final class ShareRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> $completion) {
        JsonObject renderer = RequestParams.getEndpointParams(param);
        Map<String, Object> rootMap = getRootMap();
        // The "endpoint" field is itself JSON text, so it is parsed before "target" is read from
        // it.
        Object target = JsonUtils.getValue(JsonStringParser.parse(JsonUtils.getString(renderer, "endpoint")), "target");
        // A missing target is stored as an empty string, so the root map never gets a null value.
        rootMap.put("target", target == null ? "" : target);
        getPayload().put("graftUrl", JsonUtils.getString(renderer, "url"));
        getPayload().put("clickTrackingParams", JsonUtils.getString(renderer, "clickTrackingParams"));
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> $completion) {
        String url = "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(param), "url");
        return new HotFixRequest(url + "?key=" + getRequestKey(), HotFixRequestMethod.POST);
    }
}
