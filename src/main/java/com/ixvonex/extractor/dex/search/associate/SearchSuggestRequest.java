package com.ixvonex.extractor.dex.search.associate;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a GET for search suggestions from the Google completion endpoint, taking language,
 * country and keyword from the params. buildParams only adds two fetch-metadata headers. All query
 * data goes into the URL in buildRequest, so no payload or root map entries are set.
 */
public final class SearchSuggestRequest extends BaseRequestHandler {

    @Override
    @Nullable
    public Object buildParams(@NotNull JsonObject param, @NotNull Continuation<? super Unit> $completion) {
        // These headers describe a cross-site CORS fetch, matching a request made from a page on
        // another origin.
        getExtraHeader().put("sec-fetch-mode", "cors");
        getExtraHeader().put("sec-fetch-site", "cross-site");
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super HotFixRequest> $completion) {
        // hl and gl are joined as given; the keyword is url-encoded, e.g. "cats song" ends the URL
        // with "&q=cats+song&xhr=t&xssi=t".
        String url = "https://clients1.google.com/complete/search?client=youtube&hl=" + RequestParams.getLanguage(param) + "&gl=" + RequestParams.getCountry(param) + "&gs_rn=64&gs_ri=youtube&ds=yt&q=" + URLEncoder.encode(JsonUtils.getString(param, "keyword"), StandardCharsets.UTF_8) + "&xhr=t&xssi=t";
        // This is a GET with no body, because everything the endpoint needs is in the query
        // string.
        return new HotFixRequest(url, HotFixRequestMethod.GET);
    }
}
