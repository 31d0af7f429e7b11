/*
 * Prepares a subscribe-style POST. buildParams reads the renderer and the caller's channel URL,
 * uses the channel URL as both graftUrl and referer, and copies the endpoint's params and
 * channelIds into the root map. buildRequest then posts to the renderer's url path on the web host
 * with the request key as query.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscribe;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.analytics.Analytics;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubscribeRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject renderer = RequestParams.getEndpointParams(param);
        String channelUrl = JsonUtils.getString(param, "channelUrl");
        String clickTracking = JsonUtils.getString(renderer, "clickTrackingParams");
        String endpoint = JsonUtils.getString(renderer, "endpoint");
        getPayload().put("graftUrl", channelUrl);
        getPayload().put("clickTrackingParams", clickTracking);
        // The endpoint field holds JSON text, so it is parsed here before params and channelIds
        // are read.
        JsonObject endpointJson = JsonStringParser.parse(endpoint);
        getRootMap().put("params", JsonUtils.getString(endpointJson, "params"));
        Object channelIds = JsonUtils.getValue(endpointJson, "channelIds");
        // A missing channelIds is logged as a request error along with the full params. The
        // request is still built, with an empty string in its place.
        if (channelIds == null) {
            Analytics.getLogger().log("request_error", new Pair("scene", "subscribe"), new Pair("params", param.toString()));
        }
        getRootMap().put("channelIds", channelIds == null ? "" : channelIds);
        getExtraHeader().put("referer", channelUrl);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> continuation) {
        String url = "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(param), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
