/*
 * Parses the JSON reply to a create-comment or create-reply call into a single CommentItem. It
 * checks actionResult.status first, then scans the actions array for the first create action whose
 * comment renderer has action buttons. From that renderer it reads author, text, time and like
 * data plus the like, dislike, reply, edit and delete endpoints, and copies them onto the item.
 * The item goes back through ResponseBuilder.success, while parseContinuation only answers with an
 * error, so there is no paging.
 */
package com.ixvonex.extractor.dex.ytb.comment.action

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the response to posting a comment or reply into one CommentItem. Failures go through
 * errorResponse, which always produces an error result.
 */
class CommentActionParser : BaseRequest() {
    /**
     * A next-page request is reported as error -590100 with the message "no more": there are no
     * further pages.
     */
    override suspend fun parseContinuation(params: JsonObject, body: String): JsonObject? {
        return errorResponse(
            -590100,
            "no more", ""
        )
    }

    override suspend fun parseResponse(params: JsonObject, body: String): JsonObject? {
        // JSONObject throws on a body that is not a JSON object, so a malformed body ends the call
        // with an exception rather than an error result.
        val json = JSONObject(body)
        checkResponse(json)

        val actionStatus = JsonPathUtils.getValue("actionResult.status", json)
        // Only the exact string STATUS_SUCCEEDED passes; any other value gives error -590000 with
        // the status as message and the full response text as payload.
        if ("STATUS_SUCCEEDED" != actionStatus) {
            return errorResponse(
                -590000,
                actionStatus, json.toString()
            )
        }

        // One item serves every loop pass and is handed to parseContentRuns before the button
        // check, so whatever that call sets stays on the item even if the action is skipped later.
        val item = CommentItem()
        val actions = JsonPathUtils.getValue("actions", json)
        // No actions array still counts as success, carrying an item this method has not filled.
        if (TextUtils.isEmpty(actions)) {
            return ResponseBuilder.success(item.convertToJson())
        }
        val actionsJson = JSONArray(actions)
        if (actionsJson.length() < 0) {
            return ResponseBuilder.success(item.convertToJson())
        }
        for (i in 0 until actionsJson.length()) {
            val jsonObj = actionsJson.optJSONObject(i)
            // Only the two create action kinds are read; any other action in the array is passed
            // over.
            if (jsonObj.has("createCommentReplyAction") || jsonObj.has("createCommentAction")) {
                // The reply layout is tried first, then the top-level comment, which sits deeper
                // under commentThreadRenderer.comment.
                var commentJsonString =
                    JsonPathUtils.getValue("createCommentReplyAction.contents.commentRenderer", jsonObj)
                if (TextUtils.isEmpty(commentJsonString)) {
                    commentJsonString = JsonPathUtils.getValue(
                        "createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                        jsonObj
                    )
                }
                // Neither path gave a renderer, so the loop moves on to the next action.
                if (TextUtils.isEmpty(commentJsonString)) {
                    continue
                }
                val commentJson = JSONObject(commentJsonString)
                val channelName = JsonPathUtils.getValue("authorText.simpleText", commentJson)
                val channelImage =
                    JsonPathUtils.getValue("authorThumbnail.thumbnails.url", commentJson)

                val channelId =
                    JsonPathUtils.getValue("authorEndpoint.browseEndpoint.browseId", commentJson)
                val channelUrl =
                    JsonPathUtils.getValue(
                        "authorEndpoint.commandMetadata.webCommandMetadata.url",
                        commentJson
                    )

                val runs =
                    JsonPathUtils.getValue("contentText.runs", commentJson)
                VideoItemParser.parseContentRuns(runs, item)

                val publishAt =
                    JsonPathUtils.getValue("publishedTimeText.runs.text", commentJson)
                val liked = JsonPathUtils.getValue("isLiked", commentJson)
                val likeCount = JsonPathUtils.getValue("likeCount", commentJson)
                val id = JsonPathUtils.getValue("commentId", commentJson)

                // Empty defaults mean the reply, edit and delete fields are written as empty
                // strings when their section is missing, and the like actions as null.
                var likeAction: CommentAction? = null
                var dislikeAction: CommentAction? = null
                var replyUrl = ""
                var replyTrackingParams = ""
                var replyReplyParams = ""
                var editUrl = ""
                var editParams = ""
                var editTrackingParams = ""
                var deleteUrl = ""
                var deleteParams = ""
                var deleteTrackingParams = ""

                // action buttons; without them this action is skipped
                val buttonsJsonString =
                    JsonPathUtils.getValue("actionButtons.commentActionButtonsRenderer", commentJson)
                if (TextUtils.isEmpty(buttonsJsonString)) {
                    continue
                }
                val buttonsJson = JSONObject(buttonsJsonString)
                // Each button object is parsed with its own kind label, "like" or "dislike".
                likeAction = VideoItemParser.parseAction(
                    buttonsJson.optJSONObject("likeButton"), "like"
                )
                dislikeAction = VideoItemParser.parseAction(
                    buttonsJson.optJSONObject("dislikeButton"), "dislike"
                )
                // comment reply
                var replyCommentJsonString =
                    JsonPathUtils.getValue(
                        "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                        buttonsJson
                    )
                // The reply endpoint appears either directly under
                // createCommentReplyDialogEndpoint or wrapped in a dialog object, so both paths
                // are tried.
                if (TextUtils.isEmpty(replyCommentJsonString)) {
                    replyCommentJsonString = JsonPathUtils.getValue(
                        "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                        buttonsJson
                    )
                }
                // Without a reply endpoint, replyUrl, replyTrackingParams and replyReplyParams
                // stay empty.
                if (!TextUtils.isEmpty(replyCommentJsonString)) {
                    val replyCommentJson = JSONObject(replyCommentJsonString)
                    replyUrl = JsonPathUtils.getValue(
                        "commandMetadata.webCommandMetadata.apiUrl",
                        replyCommentJson
                    )
                    replyTrackingParams =
                        JsonPathUtils.getValue("clickTrackingParams", replyCommentJson)
                    replyReplyParams = JsonPathUtils.getValue(
                        "createCommentReplyEndpoint.createReplyParams",
                        replyCommentJson
                    )
                }

                // my comment
                val menuItemsJsonString =
                    JsonPathUtils.getValue("actionMenu.menuRenderer.items", commentJsonString)
                // Without a menu, the edit and delete fields stay empty and isMyComment ends up
                // false.
                if (!TextUtils.isEmpty(menuItemsJsonString)) {
                    val menuItemsJson = JSONArray(menuItemsJsonString)
                    val length = menuItemsJson.length()
                    // Each menu item overwrites the edit or delete values, so if two items share
                    // an icon type the later one wins.
                    for (j in 0 until length) {
                        val menuItem = menuItemsJson.getJSONObject(j)
                        // The icon type, not the item's position, decides whether the item is
                        // treated as edit or delete.
                        if (JsonPathUtils.getValue("menuNavigationItemRenderer.icon.iconType", menuItem) == "EDIT") {
                            var editJson = JsonPathUtils.getValue(
                                "menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                menuItem
                            )
                            // edit my comment
                            if (TextUtils.isEmpty(editJson)) {
                                // The reply-edit dialog is tried first; a top-level comment uses
                                // the comment dialog's submit button instead.
                                editJson = JsonPathUtils.getValue(
                                    "menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                    menuItem
                                )
                            }
                            if (!TextUtils.isEmpty(editJson)) {
                                val editObj = JSONObject(editJson)
                                editUrl = JsonPathUtils.getValue(
                                    "commandMetadata.webCommandMetadata.apiUrl",
                                    editObj
                                )
                                // edit my reply
                                editParams = JsonPathUtils.getValue(
                                    "updateCommentReplyEndpoint.updateReplyParams",
                                    editObj
                                )

                                // Reply params are read first and comment params only when those
                                // are empty, so editParams holds whichever kind the endpoint
                                // carries.
                                if (TextUtils.isEmpty(editParams)) {
                                    editParams = JsonPathUtils.getValue(
                                        "updateCommentEndpoint.updateCommentParams",
                                        editObj
                                    )
                                }
                                // optString yields an empty string when clickTrackingParams is
                                // missing.
                                editTrackingParams = editObj.optString("clickTrackingParams")
                            }
                        } else if (JsonPathUtils.getValue(
                                "menuNavigationItemRenderer.icon.iconType",
                                menuItem
                            ) == "DELETE"
                        ) {
                            // Delete goes through a confirm dialog, so its endpoint sits under the
                            // dialog's confirm button.
                            val deleteJson = JsonPathUtils.getValue(
                                "menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                                menuItem
                            )
                            if (!TextUtils.isEmpty(deleteJson)) {
                                val deleteObj = JSONObject(deleteJson)
                                deleteUrl = JsonPathUtils.getValue(
                                    "commandMetadata.webCommandMetadata.apiUrl",
                                    deleteObj
                                )
                                // The delete request data is the performCommentActionEndpoint
                                // action value, kept alongside its apiUrl.
                                deleteParams = JsonPathUtils.getValue(
                                    "performCommentActionEndpoint.action",
                                    deleteObj
                                )
                                deleteTrackingParams =
                                    deleteObj.optString("clickTrackingParams")
                            }
                        }
                    }
                }
                // only the author's own comments carry an edit endpoint
                val isMyComment = !TextUtils.isEmpty(editUrl)

                // videoUrl comes from the request params, not the response, tying the new comment
                // to the video it was posted on.
                item.videoUrl = JsonUtils.getString(params, "videoUrl")
                item.channelId = channelId
                item.channelUrl =
                    "https://www.youtube.com" + channelUrl

                item.channelImage = channelImage
                item.channelName = channelName
                item.publishAt = publishAt
                // BooleanParser is given false as the fallback for the isLiked value.
                item.isLiked = BooleanParser.parse(liked, false)
                item.likeCount = likeCount
                // A comment that was just created is filled with an empty reply count, and below
                // it url and image are empty too.
                item.replyCount = ""
                item.likeAction = likeAction
                item.dislikeAction = dislikeAction
                item.replyUrl = replyUrl
                item.replyTrackingParams =
                    replyTrackingParams
                item.replyReplyParams =
                    replyReplyParams
                item.isMyComment = isMyComment
                item.updateUrl = editUrl
                item.updateParams = editParams
                item.updateTrackingParams =
                    editTrackingParams
                item.deleteUrl = deleteUrl
                item.deleteParams = deleteParams
                item.deleteTrackingParams =
                    deleteTrackingParams
                item.id = id
                item.url = ""
                item.image = ""
                // contentType marks the item as a comment for whatever reads the converted JSON.
                item.contentType = "comment"

                // Returns on the first action that yields a full comment; later actions in the
                // array are never read.
                return ResponseBuilder.success(item.convertToJson())
            }
        }
        // Reached when no action qualified; the success result then carries the shared item with
        // only what parseContentRuns may have set.
        return ResponseBuilder.success(item.convertToJson())
    }

    /**
     * Passes code, message and raw response text straight to ResponseBuilder.error with no change.
     */
    override suspend fun errorResponse(
        code: Int,
        errorMessage: String,
        response: String
    ): JsonObject? {
        return ResponseBuilder.error(
            code,
            errorMessage,
            response
        )
    }
}
