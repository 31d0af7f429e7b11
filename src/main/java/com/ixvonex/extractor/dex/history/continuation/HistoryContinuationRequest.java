/*
 * Builds the POST request for a further page of watch history. buildParams parses either nextPage
 * or initPage from its JSON string form, chosen by RequestParams.isContinuation. It copies the
 * tracking params and the page token into the payload. buildRequest takes its URL entirely from
 * the base handler.
 */
package com.ixvonex.extractor.dex.history.continuation;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryContinuationRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject page;
        if (RequestParams.isContinuation(jsonObject)) {
            // Both page forms arrive as JSON strings in the input and are parsed here. This
            // differs from RequestParams.getContinuationData, which the comment handlers use.
            page = JsonStringParser.parse(JsonUtils.getString(jsonObject, "nextPage"));
        } else {
            page = JsonStringParser.parse(JsonUtils.getString(jsonObject, "initPage"));
        }
        getPayload().put("clickTrackingParams", JsonUtils.getString(page, "clickTrackingParams"));
        // isContinuation is tested again: a next page supplies "continuation" and the initial page
        // supplies "endpoint". Either value lands in the payload's continuation field, not the
        // root map.
        getPayload().put("continuation", RequestParams.isContinuation(jsonObject) ? JsonUtils.getString(page, "continuation") : JsonUtils.getString(page, "endpoint"));
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The URL comes wholly from getPostRequestUrl, so nothing in the input changes it.
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
