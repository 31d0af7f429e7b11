/*
 * Builds the POST request for the next batch of comment replies. buildParams picks a page object
 * from the input, either the continuation data or the initial page, and reads a token and the
 * tracking params from it. It then fills the payload, root map and extra headers kept by the base
 * handler. buildRequest forms the URL from a path given by RequestParams.getUrlPath plus the
 * request key.
 */
package com.ixvonex.extractor.dex.comment.replies.next;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.analytics.Analytics;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentRepliesNextRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject page;
        String continuationToken;
        // A nextPage object, when present, takes priority over initPage. The same isContinuation test
        // below must stay in step, so the token key matches the page it came from.
        if (RequestParams.isContinuation(jsonObject)) {
            page = RequestParams.getContinuationData(jsonObject);
        } else {
            page = RequestParams.getInitPage(jsonObject);
        }
        if (RequestParams.isContinuation(jsonObject)) {
            continuationToken = JsonUtils.getString(page, "continuation");
        } else {
            // The initial page keeps its token under "endpoint", but it is still sent under the
            // root map's "continuation" key below.
            continuationToken = JsonUtils.getString(page, "endpoint");
        }
        String clickTrackingParams = JsonUtils.getString(page, "clickTrackingParams");
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        // An empty token is logged with the whole input under the commentReplyList scene. The
        // method then carries on and puts the empty value in the root map.
        if (continuationToken.length() == 0) {
            Analytics.getLogger().log("request_error", new Pair("scene", "commentReplyList"), new Pair("params", jsonObject.toString()));
        }
        // videoUrl serves as the payload's graft URL and as the referer header set below.
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickTrackingParams);
        getRootMap().put("continuation", continuationToken);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest("https://www.youtube.com" + RequestParams.getUrlPath(jsonObject, "/youtubei/v1/next") + "?key=" + getRequestKey(), HotFixRequestMethod.POST);
    }
}
