/*
 * Flattens a guide response into a list of channel entries and answers every continuation request
 * with an error. parseResponse walks the top-level items through regular sections, collapsible
 * sections and subscription sections, and passes each guideEntryRenderer it finds to
 * addGuideEntry. addGuideEntry builds a full URL for each entry and records it in guideTypesByUrl.
 * It appends a GuideChannelItem only when the entry carries a liveBroadcasting badge value. Both
 * collections are instance state: the list is cleared at the start of each parse, the map is not.
 */
package com.ixvonex.extractor.dex.guide.parser

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideType
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class GuideParser : BaseRequest() {
    /**
     * Filled by addGuideEntry during one parseResponse call and handed to GuideInfo by reference
     * at the end.
     */
    private val guideChannelItems = mutableListOf<GuideChannelItem>()
    /**
     * Keyed by full guide URL, so a later entry with the same URL replaces the earlier one; it
     * keeps entries from earlier parses.
     */
    private val guideTypesByUrl = mutableMapOf<String, GuideType>()

    override suspend fun parseResponse(
        params: JsonObject,
        response: String
    ): JsonObject? {
        // Clearing first keeps entries from an earlier response on this instance out of the new
        // result.
        guideChannelItems.clear()

        val jsonObject = JSONObject(response)
        checkResponse(jsonObject)

        // optJSONArray gives null when items is missing or not an array, which leads to error
        // -570000.
        val items = jsonObject.optJSONArray("items")
        return if (items != null) {
            for (i in 0 until items.length()) {
                val itemObject = items.getJSONObject(i)
                if (itemObject.has("guideSectionRenderer")) {
                    itemObject.optJSONObject("guideSectionRenderer")?.optJSONArray("items")
                        ?.let { sectionItems ->
                            for (j in 0 until sectionItems.length()) {
                                val sectionItem = sectionItems.getJSONObject(j)
                                when {
                                    sectionItem.has("guideEntryRenderer") -> {
                                        addGuideEntry(sectionItem.optJSONObject("guideEntryRenderer"))
                                    }
                                    // A collapsible section contributes its header entry, then
                                    // each child. A child is either a plain entry or a nested
                                    // collapsible entry.
                                    sectionItem.has("guideCollapsibleSectionEntryRenderer") -> {
                                        val headerGuide =
                                            sectionItem.optJSONObject("guideCollapsibleSectionEntryRenderer")
                                                ?.optJSONObject("headerEntry")?.optJSONObject("guideEntryRenderer")
                                        addGuideEntry(headerGuide)

                                        val guideCollapsible =
                                            sectionItem.optJSONObject("guideCollapsibleSectionEntryRenderer")
                                        val sectionItemsList = guideCollapsible?.optJSONArray("sectionItems")
                                        sectionItemsList?.let {
                                            for (k in 0 until it.length()) {
                                                val item = it.getJSONObject(k)
                                                when {
                                                    item.has("guideEntryRenderer") -> {
                                                        addGuideEntry(item.optJSONObject("guideEntryRenderer"))
                                                    }
                                                    // The expander, the collapser and every expandable
                                                    // item are each passed on. addGuideEntry drops any
                                                    // that are null or lack both URL and browseId.
                                                    item.has("guideCollapsibleEntryRenderer") -> {
                                                        val headerChildGuide =
                                                            item.optJSONObject("guideCollapsibleEntryRenderer")
                                                                ?.optJSONObject("expanderItem")
                                                                ?.optJSONObject("guideEntryRenderer")
                                                        addGuideEntry(headerChildGuide)

                                                        val youTubeCollapserGuide =
                                                            item.optJSONObject("guideCollapsibleEntryRenderer")
                                                                ?.optJSONObject("collapserItem")
                                                                ?.optJSONObject("guideEntryRenderer")
                                                        addGuideEntry(youTubeCollapserGuide)

                                                        val youTubeChildGuide =
                                                            item.optJSONObject("guideCollapsibleEntryRenderer")
                                                        val childGuides = youTubeChildGuide?.optJSONArray("expandableItems")
                                                        childGuides?.let {
                                                            for (n in 0 until it.length()) {
                                                                val childGuide = childGuides.getJSONObject(n)
                                                                addGuideEntry(childGuide.optJSONObject("guideEntryRenderer"))
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                } else if (itemObject.has("guideSubscriptionsSectionRenderer")) {
                    // Each subscription item is either a direct entry or a collapsible group whose
                    // expandableItems are added one by one. A group without them adds nothing.
                    itemObject.optJSONObject("guideSubscriptionsSectionRenderer")?.optJSONArray("items")?.let { sectionItems ->
                        for (j in 0 until sectionItems.length()) {
                            val sectionItem = sectionItems.getJSONObject(j)
                            val guideEntry = sectionItem.optJSONObject("guideEntryRenderer")
                            when {
                                guideEntry != null -> {
                                    addGuideEntry(guideEntry)
                                }
                                else -> {
                                    val guideCollapsibleEntry = sectionItem.optJSONObject("guideCollapsibleEntryRenderer")
                                    val expandableItems = guideCollapsibleEntry?.optJSONArray("expandableItems")
                                    if (expandableItems != null && expandableItems.length() > 0) {
                                        for (k in 0 until expandableItems.length()) {
                                            addGuideEntry(
                                                expandableItems.getJSONObject(k).optJSONObject("guideEntryRenderer")
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reporting needs reportFlag() to be "1" and reporting enabled in params. An empty
            // list still returns a normal response, not an error.
            if (guideChannelItems.isEmpty() && reportFlag() == "1" && RequestParams.isReportEnabled(params)) {
                TimberLogger.setTag(RequestParams.getServiceName(params)).info("parse error: guideChannelList is empty")
                ErrorReporter().report(RequestParams.getServiceName(params), jsonObject.toString(), "parse error: guideChannelList is empty")
            }

            val data = GuideInfo().apply {
                channelList = guideChannelItems
            }.convertToJson()

            ResponseBuilder.buildResponse(data)
        } else {
            errorResponse(-570000, "Guide is empty", jsonObject.toString())
        }
    }


    /**
     * Every continuation call returns error -570000 with "no more" and the raw response.
     */
    override suspend fun parseContinuation(
        params: JsonObject,
        response: String
    ): JsonObject? {
        return errorResponse(-570000, "no more", response)
    }

    /**
     * Null entries and entries with neither a URL nor a browseId are ignored.
     */
    private fun addGuideEntry(guideDetail: JSONObject?) {
        if (guideDetail == null) return

        val url = guideDetail
            .optJSONObject("navigationEndpoint")
            ?.optJSONObject("commandMetadata")
            ?.optJSONObject("webCommandMetadata")?.optString("url") ?: ""
        val browseId = guideDetail
            .optJSONObject("navigationEndpoint")
            ?.optJSONObject("browseEndpoint")
            ?.optString("browseId") ?: ""
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(browseId)) return

        val guideUrl = "https://www.youtube.com$url"
        val guide = GuideType(guideUrl, browseId)
        guideTypesByUrl[guideUrl] = guide
        // optString gives an empty string for a missing badge, so only entries with a
        // liveBroadcasting value reach the list. "true" marks the entry live, while any other
        // value such as "false" still adds it as not live.
        val liveBroadCast = guideDetail
            .optJSONObject("badges")
            ?.optString("liveBroadcasting") ?: ""

        if (liveBroadCast != "") {
            val isLive = "true" == liveBroadCast
            val thumbnail = VideoItemParser.parseThumbnail(
                JsonPathUtils.getValueByPath("thumbnail.thumbnails", guideDetail)
            )
            val title = guideDetail.optJSONObject("formattedTitle")?.optString("simpleText") ?: ""
            val presentationStyle = guideDetail.optString("presentationStyle")
            // Only this exact style string sets hasNewContent; a missing presentationStyle reads
            // as empty and gives false.
            val newContent = "GUIDE_ENTRY_PRESENTATION_STYLE_NEW_CONTENT" == presentationStyle

            val guideChannelItem = GuideChannelItem().apply {
                this.isLive = isLive
                hasNewContent = newContent
                id = browseId
                this.url = guideUrl
                image = thumbnail
                this.title = title
            }
            guideChannelItems.add(guideChannelItem)
        }
    }

    /**
     * Shared by the missing-items path and parseContinuation.
     */
    override suspend fun errorResponse(code: Int, message: String, response: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, response)
    }

}
