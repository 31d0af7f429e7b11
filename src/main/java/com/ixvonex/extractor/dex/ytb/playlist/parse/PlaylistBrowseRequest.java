/*
 * Prepares a playlist browse POST for either the first page or a following page, and buildRequest
 * posts to the shared post URL in both cases. Only the continuation branch returns early, so
 * graftUrl and browseId are set for the first page alone.
 */
package com.ixvonex.extractor.dex.ytb.playlist.parse;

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

public final class PlaylistBrowseRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        String playlistId = JsonUtils.getString(param, "playlistId");
        // For a next page, the continuation token and its click tracking come from the stored
        // continuation data, and the playlist id is not used.
        if (RequestParams.isContinuation(param)) {
            JsonObject nextPage = RequestParams.getContinuationData(param);
            getRootMap().put("continuation", JsonUtils.getString(nextPage, "continuation"));
            getPayload().put("clickTrackingParams", JsonUtils.getString(nextPage, "clickTrackingParams"));
            return Unit.INSTANCE;
        }
        getPayload().put("graftUrl", "/playlist?list=" + playlistId);
        // The browse id is the playlist id with a "VL" prefix, so "PL123" becomes "VLPL123" while
        // graftUrl becomes "/playlist?list=PL123".
        getRootMap().put("browseId", "VL" + playlistId);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
