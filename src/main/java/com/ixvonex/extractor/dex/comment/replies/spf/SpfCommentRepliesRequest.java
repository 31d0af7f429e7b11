/*
 * Fetches comment replies through the comment_service_ajax endpoint rather than the youtubei API.
 * buildParams only prepares headers. buildRequest places the page token and tracking value in the
 * query string and sends the xsrfToken as a form-style body. It chooses between continuation data
 * and the parsed initPage in the same way as the JSON replies request.
 */
package com.ixvonex.extractor.dex.comment.replies.spf;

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

public final class SpfCommentRepliesRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        // This starts from the ajax headers built from sourceJson, then sets referer and both spf
        // headers to videoUrl. putAll overwrites any entries with the same names that the special
        // header map already holds.
        final Map<String, String> specialHeaders = RequestHeaderUtil.buildAjaxHeaders(sourceJson);
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        specialHeaders.put("referer", refer);
        specialHeaders.put("x-spf-previous", refer);
        specialHeaders.put("x-spf-referer", refer);
        getSpecialHeader().putAll(specialHeaders);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final boolean hasContinuation = RequestParams.isContinuation(sourceJson);
        final JsonObject data;
        if (hasContinuation) {
            data = RequestParams.getContinuationData(sourceJson);
        } else {
            data = JsonStringParser.parse(JsonUtils.getString(sourceJson, "initPage"));
        }
        // On the first page the token is under "endpoint"; on later pages it is under
        // "continuation".
        final String ctoken = JsonUtils.getString(data, hasContinuation ? "continuation" : "endpoint");
        final String itct = JsonUtils.getString(data, "clickTrackingParams");
        // xsrfToken comes from the same data object as the token, so its source changes with the
        // page in the same way.
        final String xsrfToken = JsonUtils.getString(data, "xsrfToken");
        // The token is sent twice, as ctoken and continuation, and the values are joined as they
        // are. For example, token "T" and itct "I" end the address with
        // "ctoken=T&continuation=T&itct=I".
        final String url = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken="
                + ctoken
                + "&continuation="
                + ctoken
                + "&itct="
                + itct;
        final HotFixRequest request = new HotFixRequest(url, HotFixRequestMethod.POST);
        final HotFixRequest.HotFixRequestBody body = new HotFixRequest.HotFixRequestBody();
        // The body holds a single session_token entry whose value is the xsrfToken read above.
        body.setBodyParams(MapsKt.mutableMapOf(new Pair("session_token", xsrfToken)));
        request.setRequestBody(body);
        return request;
    }
}
