/*
 * Builds the POST request that sends a feedback token from the watch-history page. buildParams
 * reads the token from the input's feedback params. It sets a fixed history-page graft URL and
 * referer, plus two flags set to "false" in the root map. buildRequest posts to the base handler's
 * edit-history URL.
 */
package com.ixvonex.extractor.dex.history.feedback;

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
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        String feedbackToken = JsonUtils.getString(RequestParams.getFeedbackParams(jsonObject), "feedbackToken");
        getPayload().put("graftUrl", "https://www.youtube.com/feed/history");
        // Both flags are stored as the string "false". feedbackTokens carries the single token
        // string read above.
        getRootMap().put("isFeedbackTokenUnencrypted", "false");
        getRootMap().put("shouldMerge", "false");
        getRootMap().put("feedbackTokens", feedbackToken);
        getExtraHeader().put("referer", "https://www.youtube.com/feed/history");
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The URL comes from getEditHistoryUrl alone and does not depend on the input.
        return new HotFixRequest(getEditHistoryUrl(), HotFixRequestMethod.POST);
    }
}
