/*
 * Builds an edit-playlist POST from an endpoint renderer. buildParams points graftUrl at the site
 * root, copies click tracking, and moves the playlist id and action list from the renderer's
 * embedded endpoint JSON into the root map. buildRequest then posts to the shared edit-playlist
 * URL.
 */
package com.ixvonex.extractor.dex.status.check;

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

public final class PlaylistActionRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> $completion) {
        JsonObject renderer = RequestParams.getEndpointParams(param);
        getPayload().put("graftUrl", "https://www.youtube.com/");
        getPayload().put("clickTrackingParams", JsonUtils.getString(renderer, "clickTrackingParams"));
        // "endpoint" is stored as JSON text and must be parsed before its fields can be read.
        JsonObject endpoint = JsonStringParser.parse(JsonUtils.getString(renderer, "endpoint"));
        getRootMap().put("playlistId", JsonUtils.getString(endpoint, "playlistId"));
        Map<String, Object> rootMap = getRootMap();
        // actions is read as a raw value rather than a string, so its structure is kept. If it is
        // absent, an empty string is stored instead of null.
        Object actions = JsonUtils.getValue(endpoint, "actions");
        rootMap.put("actions", actions == null ? "" : actions);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> $completion) {
        return new HotFixRequest(getEditPlaylistUrl(), HotFixRequestMethod.POST);
    }
}
