/*
 * Builds a search request from a keyword and a type, and turns the returned JSON array into
 * channel, playlist or video items. The request, paging, custom-content, response-param and
 * continuation overrides pass straight through to the ServiceRequest base. This class adds only
 * the search parameters, the service name, the SearchListRequest executor, a DefaultResultHolder
 * and the item conversion.
 */
package com.ixvonex.extractor.dex.search.parse

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.service.request.search.list.SearchListRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import java.util.Locale

class YoutubeSearchRequest : ServiceRequest<IRequestSearchParam, List<IBaseItem>> {

      private var serviceName = "search.list"

      override fun request(param: IRequestSearchParam): IBaseResponse<List<IBaseItem>> {
            return super.request(param)
      }

      override fun setNextPageParams(param: IRequestSearchParam, nextPage: JsonObject?) {
            super.setNextPageParams(param, nextPage)
      }

      override fun parseCustomContent(param: IRequestSearchParam, data: JsonObject?): List<IBaseItem>? {
            return super.parseCustomContent(param, data)
      }

      override fun applyResponseParams(param: IRequestSearchParam, data: JsonObject?) {
            super.applyResponseParams(param, data)
      }

      override fun saveContinuation(param: IRequestSearchParam, result: JsonObject?) {
            super.saveContinuation(param, result)
      }

      override fun buildParams(param: IRequestSearchParam): JsonObject {
            val json = super.buildParams(param)

            // The keyword is added as given, and the type is reduced to a filter string. A type of
            // "all" therefore adds an empty filterParam rather than leaving the property out.
            json.addProperty("keyword", param.keyword)
            json.addProperty("filterParam", toFilterParam(param.type))

            return json
      }

      override fun getServiceName(): String {
            return serviceName
      }

      /**
       * Uses the second colon-separated part of the type when there is one, and otherwise the
       * whole type. Matching is case-insensitive: video, channel and playlist map to fixed filter
       * strings, and all or an empty part gives an empty string. Any other value is returned in
       * its original case. For example, "x:Channel" splits to ["x","Channel"] and returns the
       * channel filter, "x:" gives an empty part and so an empty string, and "Music" comes back
       * unchanged.
       */
      private fun toFilterParam(type: String): String {
            val strings = type.split(":")
            var searchType = if (strings.size > 1) strings[1] else type
            searchType = if (TextUtils.isEmpty(searchType)) {
                  ""
            } else {
                  when (searchType.lowercase(Locale.US)) {
                        "video" -> "EgIQAQ=="
                        "channel" -> "EgIQAg=="
                        "playlist" -> "EgIQAw=="
                        "all" -> ""
                        else -> searchType
                  }
            }
            return searchType
      }

      /**
       * Expects an array of objects; a non-array result or a non-object element makes Gson's
       * asJsonArray or asJsonObject throw. Each object's contentType picks the converter, and
       * every value other than channelItem or playlistItem is parsed as a video. Items whose
       * converter returns null are dropped by mapNotNull, and a null result gives an empty list.
       */
      override fun parseContent(result: JsonElement?): List<IBaseItem> {

            if (result != null) {
                  val jsonArray = result.asJsonArray
                  if (jsonArray != null) {
                        return jsonArray.mapNotNull {
                              val jsonObject = it.asJsonObject
                              return@mapNotNull when (JsonUtils.getString(jsonObject, "contentType")) {
                                    "channelItem" -> {
                                          ChannelItem.convertFromJson(jsonObject)
                                    }
                                    "playlistItem" -> {
                                          PlaylistItem.convertFromJson(jsonObject)
                                    }
                                    else -> {
                                          VideoItem.convertFromJson(jsonObject)
                                    }
                              }
                        }.toList()
                  }
            }
            return emptyList()
      }

      /**
       * Each call creates a new SearchListRequest over the given params object.
       */
      override fun createExecutor(json: JsonObject): HistoryRequestBase {
            return SearchListRequest(json)
      }

      override fun createResponse(): ResultHolder<List<IBaseItem>> {
            return DefaultResultHolder()
      }
}
