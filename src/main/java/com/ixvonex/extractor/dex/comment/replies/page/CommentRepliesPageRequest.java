/*
 * Builds a form-style POST for a page of comment replies. buildParams prepares the request headers
 * from the input and stores them in the base handler's special-header map. buildRequest picks the
 * page object and puts its token and tracking params into the query string. It then sends the
 * page's xsrfToken as session_token in the request body.
 */
package com.ixvonex.extractor.dex.comment.replies.page;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.json.RequestHeaderUtil;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentRepliesPageRequest extends BaseRequestHandler {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildParams(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        // The header map starts from the common ajax headers built from the input. Each put below
        // replaces any entry of the same name already in it.
        Map<String, String> buildAjaxHeaders = RequestHeaderUtil.buildAjaxHeaders(jsonObject);
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        buildAjaxHeaders.put("referer", videoUrl);
        buildAjaxHeaders.put("x-spf-previous", videoUrl);
        buildAjaxHeaders.put("x-spf-referer", videoUrl);
        // This header and the five after it are given the literal value "*".
        buildAjaxHeaders.put("x-goog-visitor-id", "*");
        buildAjaxHeaders.put("sec-fetch-user", "*");
        buildAjaxHeaders.put("x-youtube-sts", "*");
        buildAjaxHeaders.put("x-youtube-variants-checksum", "*");
        buildAjaxHeaders.put("upgrade-insecure-requests", "*");
        buildAjaxHeaders.put("x-youtube-csoc", "*");
        // These headers go into the special-header map, not the extra-header map that the other
        // handlers in this package set fill.
        getSpecialHeader().putAll(buildAjaxHeaders);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject page;
        // Unlike the isContinuation test in CommentRepliesNextRequest, the initial case here is
        // chosen by the presence of the initPage key. That value is a JSON string and is parsed on
        // the spot. Without initPage, the page comes from RequestParams.getContinuationData.
        if (jsonObject.has("initPage")) {
            page = JsonStringParser.parse(JsonUtils.getString(jsonObject, "initPage"));
        } else {
            page = RequestParams.getContinuationData(jsonObject);
        }
        // The first page's token is initPage's "endpoint", a later page's is nextPage's "continuation".
        String endpoint = JsonUtils.getString(page, jsonObject.has("initPage") ? "endpoint" : "continuation");
        String clickTrackingParams = JsonUtils.getString(page, "clickTrackingParams");
        String xsrfToken = JsonUtils.getString(page, "xsrfToken");
        // One token fills both ctoken and continuation, and the tracking params go in itct. For
        // example, token T and tracking P give
        // ...?action_get_comment_replies=1&pbj=1&ctoken=T&continuation=T&itct=P.
        HotFixRequest hotFixRequest = new HotFixRequest("https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken=" + endpoint + "&continuation=" + endpoint + "&itct=" + clickTrackingParams, HotFixRequestMethod.POST);
        HotFixRequest.HotFixRequestBody hotFixRequestBody = new HotFixRequest.HotFixRequestBody();
        // The body carries one form field, session_token, set to the page's xsrfToken.
        hotFixRequestBody.setBodyParams(MapsKt.mutableMapOf(new Pair("session_token", xsrfToken)));
        hotFixRequest.setRequestBody(hotFixRequestBody);
        return hotFixRequest;
    }
}
