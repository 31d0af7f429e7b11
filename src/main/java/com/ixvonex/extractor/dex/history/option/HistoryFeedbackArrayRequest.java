/*
 * Sends a watch-history feedback token as a POST request to the base handler's edit-history url,
 * with the token wrapped in a one-element array. buildParams reads the click-tracking value from
 * the endpoint params and the token from the feedback params, so both objects are read. It also
 * sets the same fixed flags, graftUrl and referer as the single-token history request.
 * buildRequest ignores its input.
 */
package com.ixvonex.extractor.dex.history.option;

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

public final class HistoryFeedbackArrayRequest extends BaseRequestHandler {

    @Nullable
    @Override
    public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
        getPayload().put("graftUrl", "https://www.youtube.com/feed/history");
        JsonObject clientTracking = RequestParams.getEndpointParams(requestParams);
        // A missing clickTrackingParams is stored as "" in the payload.
        String clickTrackingParams = JsonUtils.getString(clientTracking, "clickTrackingParams");
        // The click-tracking value is taken from the endpoint params, a different source from the
        // token's feedback params.
        getPayload().put("clickTrackingParams", clickTrackingParams);
        // The flags are strings, matching the values used by the single-token history request.
        getRootMap().put("isFeedbackTokenUnencrypted", "false");
        getRootMap().put("shouldMerge", "false");
        String feedbackToken = JsonUtils.getString(RequestParams.getFeedbackParams(requestParams), "feedbackToken");
        JsonArray feedbackTokenArray = new JsonArray();
        // The array always has exactly one element, "" without a token.
        feedbackTokenArray.add(feedbackToken);
        // feedbackTokens holds a JsonArray here, so the root map's value type must accept arrays
        // as well as strings.
        getRootMap().put("feedbackTokens", feedbackTokenArray);
        getExtraHeader().put("referer", "https://www.youtube.com/feed/history");
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
        // The url does not depend on requestParams, so every call posts to the same edit-history
        // url.
        return new HotFixRequest(getEditHistoryUrl(), HotFixRequestMethod.POST);
    }

}
