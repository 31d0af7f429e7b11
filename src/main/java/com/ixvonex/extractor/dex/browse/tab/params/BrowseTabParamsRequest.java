/*
 * Fills the base handler's maps for a browse request aimed by the browseId and params taken from
 * an endpoint JSON string, with the tab URL as referer and graftUrl; buildRequest then returns a
 * POST to the handler's URL. There is no continuation branch, so a continuation token in
 * requestParams is never read.
 */
package com.ixvonex.extractor.dex.browse.tab.params;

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

public final class BrowseTabParamsRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      JsonObject requestBody = RequestParams.getEndpointParams(requestParams);
      String tabUrl = JsonUtils.getString(requestBody, "tabUrl");
      // endpoint is JSON stored as text inside the request body, so it is parsed before its fields
      // are read.
      JsonObject endPoint = JsonStringParser.parse(JsonUtils.getString(requestBody, "endpoint"));
      this.getExtraHeader().put("referer", tabUrl);
      this.getPayload().put("graftUrl", tabUrl);
      this.getRootMap().put("browseId", JsonUtils.getString(endPoint, "browseId"));
      this.getRootMap().put("params", JsonUtils.getString(endPoint, "params"));
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      return new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
   }
}
