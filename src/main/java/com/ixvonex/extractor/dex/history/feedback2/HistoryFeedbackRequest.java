/*
 * Sends one feedback token for the watch-history page as a POST request to the base handler's
 * edit-history url. buildParams reads the token from RequestParams.getFeedbackParams and sets
 * fixed flags, the graftUrl and the referer. buildRequest takes nothing from the request params.
 */
package com.ixvonex.extractor.dex.history.feedback2;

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

public final class HistoryFeedbackRequest extends BaseRequestHandler {

    @Nullable
    @Override
    public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
        // An absent feedbackToken reaches feedbackTokens as "".
        String feedbackToken = JsonUtils.getString(RequestParams.getFeedbackParams(requestParams), "feedbackToken");
        getPayload().put("graftUrl", "https://www.youtube.com/feed/history");
        // Both flags are stored as the string "false", not as booleans.
        getRootMap().put("isFeedbackTokenUnencrypted", "false");
        getRootMap().put("shouldMerge", "false");
        // Here the single token is stored as a plain string; HistoryFeedbackArrayRequest sends the
        // same field as an array.
        getRootMap().put("feedbackTokens", feedbackToken);
        getExtraHeader().put("referer", "https://www.youtube.com/feed/history");
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {

        // requestParams is not read here, so every call targets the same edit-history url.
        return new HotFixRequest(getEditHistoryUrl(), HotFixRequestMethod.POST);
    }

}
