package com.ixvonex.extractor.dex.history.continuation;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.service.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryContinuationRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object fillPayload(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject page;
        // Unlike the comment requests, both pages are read as JSON strings and parsed here.
        if (RequestParams.hasNextPage(jsonObject)) {
            page = JsonStringParser.INSTANCE.parse(JsonUtils.getString$default(jsonObject, "nextPage", null, 2, null));
        } else {
            page = JsonStringParser.INSTANCE.parse(JsonUtils.getString$default(jsonObject, "initPage", null, 2, null));
        }
        getPayload().put("clickTrackingParams", JsonUtils.getString$default(page, "clickTrackingParams", null, 2, null));
        // hasNextPage is tested again: a next page supplies "continuation" and the initial page
        // supplies "endpoint". Either value lands in the payload's continuation field, not the
        // root map.
        Object put = getPayload().put("continuation", RequestParams.hasNextPage(jsonObject) ? JsonUtils.getString$default(page, "continuation", null, 2, null) : JsonUtils.getString$default(page, "endpoint", null, 2, null));
        if (put == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return put;
        }
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // Goes to the common POST URL. The continuation token travels only in the payload.
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
