/*
 * Builds a POST for one page of a browse listing, either the first page or a follow-up page.
 * buildParams writes the tab URL into the referer header and the payload, then puts either a
 * continuation token or the browse target into the root map. buildRequest reads nothing from
 * requestParams and only picks the URL and method.
 */
package com.ixvonex.extractor.dex.browse.continuation;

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

public final class BrowseContinuationRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      JsonObject requestBody = RequestParams.getEndpointParams(requestParams);
      String tabUrl = JsonUtils.getString(requestBody, "tabUrl");
      this.getExtraHeader().put("referer", tabUrl);
      this.getPayload().put("graftUrl", tabUrl);
      // A follow-up page is named by its token, so browseId and params are left out, and the
      // click-tracking value goes with the token in the payload.
      if (RequestParams.isContinuation(requestParams)) {
         JsonObject continuationData = RequestParams.getContinuationData(requestParams);
         this.getRootMap().put("continuation", JsonUtils.getString(continuationData, "continuation"));
         this.getPayload().put("clickTrackingParams", JsonUtils.getString(continuationData, "clickTrackingParams"));
      } else {
         // endpoint holds JSON as a string, so it is parsed before browseId and params can be read
         // from it.
         JsonObject browseData = JsonStringParser.parse(JsonUtils.getString(requestBody, "endpoint"));
         this.getRootMap().put("browseId", JsonUtils.getString(browseData, "browseId"));
         this.getRootMap().put("params", JsonUtils.getString(browseData, "params"));
      }

      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      return new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
   }
}
