/*
 * Builds the POST request that fetches one page of comment replies through the JSON API.
 * RequestParams.isContinuation picks the source for each page: continuation data for later pages,
 * or the initPage string for the first. buildParams and buildRequest each make this choice
 * separately, so both must receive the same sourceJson for the token and the address to refer to
 * the same page.
 */
package com.ixvonex.extractor.dex.comment.replies.json;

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

public final class CommentRepliesJsonRequest extends BaseRequestHandler {
    @Override
    public @Nullable
    Object buildParams(@NotNull JsonObject sourceJson, @NotNull Continuation<? super Unit> continuation) {
        final boolean hasContinuation = RequestParams.isContinuation(sourceJson);
        final JsonObject data;
        if (hasContinuation) {
            data = RequestParams.getContinuationData(sourceJson);
        } else {
            data = JsonStringParser.parse(JsonUtils.getString(sourceJson, "initPage"));
        }
        // The token key depends on the page, "continuation" for later pages and "endpoint" for the
        // first, but both go out under the same continuation field in the root map.
        final String ctoken = JsonUtils.getString(data, hasContinuation ? "continuation" : "endpoint");
        final String itct = JsonUtils.getString(data, "clickTrackingParams");
        final String refer = JsonUtils.getString(sourceJson, "videoUrl");
        getPayload().put("graftUrl", refer);
        // Only graftUrl is set here; the write requests also set originalUrl.
        getPayload().put("clickTrackingParams", itct);
        getRootMap().put("continuation", ctoken);
        getExtraHeader().put("referer", refer);
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject sourceJson, @NotNull Continuation<? super HotFixRequest> continuation) {
        final boolean hasContinuation = RequestParams.isContinuation(sourceJson);
        final JsonObject data;
        final String url;
        // Both branches fall back to the get_comment_replies path when no url is present. The
        // first page reads url from getInitPage, the same initPage buildParams parses.
        if (hasContinuation) {
            data = RequestParams.getContinuationData(sourceJson);
            url = "https://www.youtube.com"
                    + JsonUtils.getString(data, "url", "/youtubei/v1/comment/get_comment_replies")
                    + "?key="
                    + getRequestKey();
        } else {
            data = RequestParams.getInitPage(sourceJson);
            url = "https://www.youtube.com"
                    + JsonUtils.getString(data, "url", "/youtubei/v1/comment/get_comment_replies")
                    + "?key="
                    + getRequestKey();
        }
        // Every page, first or later, is fetched with POST.
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
