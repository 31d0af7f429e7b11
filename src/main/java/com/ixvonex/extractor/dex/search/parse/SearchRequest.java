/*
 * Prepares a search call. buildParams encodes the keyword and fills the payload, root map and
 * referer header, choosing between a first page and a continuation, and buildRequest posts to the
 * shared search URL. The keyword travels url-encoded in graftUrl and the referer, and raw in the
 * root map's "query".
 */
package com.ixvonex.extractor.dex.search.parse;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> $completion) {
        try {
            // Encoding by charset name can throw the checked UnsupportedEncodingException, which
            // is why the body is wrapped and passed through rethrow.
            String searchQuery = URLEncoder.encode(JsonUtils.getString(param, "keyword"), "UTF-8");
            // A continuation only sets an absolute graftUrl; neither query nor params is added to
            // the root map here.
            if (RequestParams.isContinuation(param)) {
                getPayload().put("graftUrl", "https://www.youtube.com/results?search_query=" + searchQuery);
            } else {
                String spParam = JsonUtils.getString(param, "filterParam");
                String graftUrl = "/results?search_query=" + searchQuery;
                // With filterParam "abc" and keyword "cats", graftUrl becomes
                // "/results?search_query=cats&sp=abc" and root map "params" is "abc". An empty or
                // null filter adds neither.
                if (!TextUtils.isEmpty(spParam)) {
                    graftUrl = graftUrl + "&sp=" + spParam;
                    getRootMap().put("params", spParam);
                }
                getPayload().put("graftUrl", graftUrl);
                getRootMap().put("query", JsonUtils.getString(param, "keyword"));
            }
            // The referer is set in both branches and never carries the filter.
            getExtraHeader().put("referer", "https://www.youtube.com/results?search_query=" + searchQuery);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> $completion) {
        return new HotFixRequest(getSearchRequestUrl(), HotFixRequestMethod.POST);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
