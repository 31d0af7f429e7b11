package com.ixvonex.extractor.dex.ytb.playlist.parse;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads one playlist page: the first by browse id, later ones by continuation token.
 */
public final class PlaylistBrowseRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> $completion) {
        String playlistId = JsonUtils.getString(param, "playlistId");
        // On a continuation page only the token and tracking params are set. browseId and graftUrl
        // are left out.
        if (RequestParams.isContinuation(param)) {
            JsonObject continuation = RequestParams.getContinuationData(param);
            getRootMap().put("continuation", JsonUtils.getString(continuation, "continuation"));
            Object result = getPayload().put("clickTrackingParams", JsonUtils.getString(continuation, "clickTrackingParams"));
            Object $completion2 = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            return result == $completion2 ? result : Unit.INSTANCE;
        }
        // For playlistId "PLabc" this gives graftUrl "/playlist?list=PLabc" and browseId
        // "VLPLabc".
        getPayload().put("graftUrl", "/playlist?list=" + playlistId);
        Object result = getRootMap().put("browseId", "VL" + playlistId);
        Object $completion3 = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Ends with Unit unless the previous value is the suspension marker.
        return result == $completion3 ? result : Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> $completion) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
