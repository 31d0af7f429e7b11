/*
 * Builds a CommentItem from the reply to a comment-create or reply-create request. parseResponse
 * first checks the response and its top-level action status, and returns error -430000 unless that
 * status is STATUS_SUCCEEDED. It then walks the actions array and takes the first comment renderer
 * found under either a reply action or a top-level comment action. From it, the author, text, like
 * state, reply endpoint and edit/delete menu endpoints are copied into the item. The filled item,
 * or an untouched one if nothing matched, is converted to JSON and wrapped by
 * ResponseBuilder.buildSuccess.
 */
package com.ixvonex.extractor.dex.comment.create

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class CommentCreateParser : BaseRequest() {

    override suspend fun parseContinuation(
        data: JsonObject,
        entity: String
    ): JsonObject? {
        // A continuation request is answered with error -430100 rather than an empty item.
        return errorResponse(-430100, "no more", "")
    }

    override suspend fun parseResponse(
        data: JsonObject,
        entity: String
    ): JsonObject? {
        // JSONObject(String) throws JSONException when the entity is not a JSON object, so
        // malformed input fails before any status is read.
        val json = JSONObject(entity)
        checkResponse(json)
        val actionResultStatus =
            JsonPathUtils.getValue("actionResult.status", json)
        // Any status other than exactly STATUS_SUCCEEDED becomes error -430000, including an empty
        // or missing one. The message is the status itself, and the extra string holds the full
        // JSON followed by the stored channel_info_ua_key preference.
        if (actionResultStatus != "STATUS_SUCCEEDED") {
            val channelStr =
                PreferenceStore.getString("channel_info_ua_key")
            return errorResponse(
                -430000,
                actionResultStatus,
                "$json ---> channelStr: $channelStr"
            )
        }
        // Created up front so that every path reaching the end returns an item, even when no
        // comment renderer is found and its fields keep their defaults.
        val commentItem = CommentItem()
        val actionsStr = JsonPathUtils.getValue("actions", json)
        if (!TextUtils.isEmpty(actionsStr)) {
            val actions = JSONArray(actionsStr)
            if (actions.length() < 0) {
                return ResponseBuilder.buildSuccess(commentItem.convertToJson())
            }
            // Actions are read in order and non-create actions are skipped. The loop ends at the
            // break once an item has been fully filled.
            for (i in 0 until actions.length()) {
                val action = actions.optJSONObject(i)
                if (action.has("createCommentReplyAction") || action.has("createCommentAction")) {
                    // A reply nests the renderer directly under contents, while a new top-level
                    // comment wraps it in commentThreadRenderer.comment. The reply path is tried
                    // first and the thread path serves as the fallback.
                    var itemStr =
                        JsonPathUtils.getValue(
                            "createCommentReplyAction.contents.commentRenderer",
                            action
                        )
                    if (TextUtils.isEmpty(itemStr)) {
                        itemStr =
                            JsonPathUtils.getValue(
                                "createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                                action
                            )
                    }
                    // If neither path yields a renderer, the action is skipped and the loop moves
                    // on.
                    if (!TextUtils.isEmpty(itemStr)) {
                        val itemObj = JSONObject(itemStr)
                        val authorText =
                            JsonPathUtils.getValue("authorText.simpleText", itemObj)
                        val authorThumbnail =
                            JsonPathUtils.getValue("authorThumbnail.thumbnails.url", itemObj)
                        val browseId =
                            JsonPathUtils.getValue("authorEndpoint.browseEndpoint.browseId", itemObj)
                        val authorUrl =
                            JsonPathUtils.getValue("authorEndpoint.commandMetadata.webCommandMetadata.url", itemObj)
                        val contentStr =
                            JsonPathUtils.getValue("contentText.runs", itemObj)
                        // The text is written into commentItem before the action-button check. If
                        // the buttons are missing, that text stays in the item while the loop
                        // continues to the next action.
                        VideoItemParser.parseContentRuns(
                            contentStr,
                            commentItem
                        )
                        val publishedTime =
                            JsonPathUtils.getValue("publishedTimeText.runs.text", itemObj)
                        val isLiked =
                            JsonPathUtils.getValue("isLiked", itemObj)
                        val likeCount =
                            JsonPathUtils.getValue("likeCount", itemObj)
                        val commentId =
                            JsonPathUtils.getValue("commentId", itemObj)
                        val actionBtnStr =
                            JsonPathUtils.getValue("actionButtons.commentActionButtonsRenderer", itemObj)
                        // All remaining fields, and the break, depend on the action-buttons
                        // renderer being present.
                        if (!TextUtils.isEmpty(actionBtnStr)) {
                            val actionBtnJson = JSONObject(actionBtnStr)
                            // optJSONObject yields null for a missing button, and that null is
                            // passed straight to parseAction.
                            val likeBtnObj =
                                actionBtnJson.optJSONObject("likeButton")
                            val likeAction =
                                VideoItemParser.parseAction(
                                    likeBtnObj,
                                    "like"
                                )
                            val dislikeBtnObj =
                                actionBtnJson.optJSONObject("dislikeButton")
                            val dislikeAction =
                                VideoItemParser.parseAction(
                                    dislikeBtnObj,
                                    "dislike"
                                )
                            var replyApiUrl =
                                ""
                            var replyClickTrackingParams = ""
                            var replyCreateReplyParams = ""

                            // Two layouts of the reply dialog are accepted:
                            // commentReplyDialogRenderer directly under the endpoint, or under a
                            // dialog wrapper. The second is read only when the first comes back
                            // empty.
                            var createCommentParamsStr =
                                JsonPathUtils.getValue("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionBtnJson)
                            if (TextUtils.isEmpty(createCommentParamsStr)) {
                                createCommentParamsStr =
                                    JsonPathUtils.getValue("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionBtnJson)
                            }
                            // The API URL, tracking params and createReplyParams all come from the
                            // reply service endpoint. When no endpoint is found, all three stay
                            // empty strings.
                            if (!TextUtils.isEmpty(createCommentParamsStr)) {
                                val createCommentParamsObj =
                                    JSONObject(createCommentParamsStr)
                                replyApiUrl =
                                    JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", createCommentParamsObj)
                                replyClickTrackingParams =
                                    JsonPathUtils.getValue("clickTrackingParams", createCommentParamsObj)
                                replyCreateReplyParams =
                                    JsonPathUtils.getValue("createCommentReplyEndpoint.createReplyParams", createCommentParamsObj)

                            }

                            val menuRendererStr =
                                JsonPathUtils.getValue("actionMenu.menuRenderer.items", itemStr)
                            var isMyComment =
                                false

                            var updateApiUrl =
                                ""
                            var updateReplyParams = ""
                            var updateClickTrackingParams = ""
                            var deleteApiUrl =
                                ""
                            var deleteReplyParams = ""
                            var deleteClickTrackingParams = ""

                            // Menu entries are told apart by icon type. EDIT supplies the update
                            // endpoint and DELETE the delete endpoint, while other entries are
                            // ignored. A later entry of the same type overwrites an earlier one.
                            if (!TextUtils.isEmpty(menuRendererStr)) {
                                val menusArr = JSONArray(menuRendererStr)
                                for (j in 0 until menusArr.length()) {
                                    val itemsMenuObj = menusArr.getJSONObject(j)
                                    val iconType = JsonPathUtils.getValue("menuNavigationItemRenderer.icon.iconType", itemsMenuObj)
                                    if ("EDIT" == iconType) {
                                        // Reply edits use updateCommentReplyDialogEndpoint with
                                        // updateReplyParams, and top-level comment edits use
                                        // updateCommentDialogEndpoint with updateCommentParams.
                                        // Each fallback path is read only when the first one is
                                        // empty.
                                        var updateReplyParamsStr = JsonPathUtils.getValue("menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", itemsMenuObj)
                                        if (TextUtils.isEmpty(updateReplyParamsStr)) {
                                            updateReplyParamsStr = JsonPathUtils.getValue("menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint", itemsMenuObj)
                                        }
                                        if (!TextUtils.isEmpty(updateReplyParamsStr)) {
                                            val updateReplyParamsObj = JSONObject(updateReplyParamsStr)
                                            updateApiUrl =
                                                JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", updateReplyParamsObj)
                                            updateReplyParams =
                                                JsonPathUtils.getValue("updateCommentReplyEndpoint.updateReplyParams", updateReplyParamsObj)
                                            if (TextUtils.isEmpty(updateReplyParams)) {
                                                updateReplyParams =
                                                    JsonPathUtils.getValue("updateCommentEndpoint.updateCommentParams", updateReplyParamsObj)
                                            }
                                            // optString returns an empty string when
                                            // clickTrackingParams is absent, so this never yields
                                            // null.
                                            updateClickTrackingParams = updateReplyParamsObj.optString("clickTrackingParams")
                                        }
                                    } else if ("DELETE" == iconType) {
                                        val deleteReplyParamsStr = JsonPathUtils.getValue("menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", itemsMenuObj)
                                        if (!TextUtils.isEmpty(deleteReplyParamsStr)) {
                                            val deleteReplyParamsObj = JSONObject(deleteReplyParamsStr)
                                            deleteApiUrl =
                                                JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", deleteReplyParamsObj)
                                            deleteReplyParams =
                                                JsonPathUtils.getValue("performCommentActionEndpoint.action", deleteReplyParamsObj)
                                            deleteClickTrackingParams = deleteReplyParamsObj.optString("clickTrackingParams")
                                        }
                                    }
                                }
                                // Ownership is inferred from the edit entry alone: the comment
                                // counts as the caller's only when an EDIT item supplied an API
                                // URL. A DELETE-only menu leaves it false, and with no menu at all
                                // it also stays false.
                                isMyComment = !TextUtils.isEmpty(updateApiUrl)
                            }
                            // videoUrl is copied from the request data rather than from the
                            // response.
                            commentItem.videoUrl = (
                                data.getString("videoUrl")
                            )
                            commentItem.channelId = (
                                browseId
                            )
                            // authorUrl is a path, so the site host is prefixed to it. An empty
                            // path leaves just the bare host.
                            commentItem.channelUrl = (
                                "https://www.youtube.com$authorUrl"
                            )
                            commentItem.channelImage = (
                                authorThumbnail
                            )
                            commentItem.channelName = (
                                authorText
                            )
                            commentItem.publishAt = (
                                publishedTime
                            )
                            // isLiked is read as text and handed to BooleanParser with false as
                            // the default argument.
                            commentItem.isLiked = (
                                BooleanParser.parse(isLiked, false)
                            )
                            commentItem.likeCount = likeCount
                            // A just-created comment gets an empty reply count rather than a
                            // number.
                            commentItem.replyCount = ""
                            commentItem.likeAction = likeAction
                            commentItem.dislikeAction = dislikeAction
                            commentItem.replyUrl = replyApiUrl
                            commentItem.replyTrackingParams = replyClickTrackingParams
                            commentItem.replyReplyParams = replyCreateReplyParams

                            commentItem.isMyComment = (
                                isMyComment
                            )

                            commentItem.updateUrl = updateApiUrl
                            commentItem.updateParams = updateReplyParams
                            commentItem.updateTrackingParams = updateClickTrackingParams
                            commentItem.deleteUrl = deleteApiUrl
                            commentItem.deleteParams = deleteReplyParams
                            commentItem.deleteTrackingParams = deleteClickTrackingParams

                            commentItem.id = commentId
                            // url and image stay empty, and contentType is fixed to comment for
                            // every item this parser builds.
                            commentItem.url = ""
                            commentItem.image = ""
                            commentItem.contentType = "comment"

                            // Only the first created comment with action buttons is returned
                            break
                        }
                    }
                }
            }
        }
        return ResponseBuilder.buildSuccess(commentItem.convertToJson())
    }

    override suspend fun errorResponse(
        code: Int,
        errorMsg: String,
        extra: String
    ): JsonObject? {
        // Errors here are built without a payload argument, unlike the removal parser's boolean
        // payload.
        return ResponseBuilder.buildError(code, errorMsg, extra)
    }

}
