/*
 * Turns the response to a create-comment or create-reply action into one comment item wrapped in a
 * success response. parseResponse first requires a succeeded action status. It then walks the
 * actions array and takes the first create payload whose comment renderer has an action-buttons
 * block. From that payload it copies author, text, like state, the reply endpoint and the edit and
 * delete menu endpoints into a single CommentItem. When no such payload exists the item is
 * returned as success rather than as an error, and continuation always yields an error.
 */
package com.ixvonex.extractor.dex.comment.action2

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds on BaseRequest, whose checkResponse runs on the parsed body before any field is read.
 */
class CommentActionParser : BaseRequest() {
    /**
     * extraInfo contributes only the videoUrl copied onto the item; resp is the raw JSON body of
     * the action call.
     */
    override suspend fun parseResponse(extraInfo: JsonObject, resp: String): JsonObject {
        val commentJson = JSONObject(resp)
        checkResponse(commentJson)
        // A status that is missing or anything other than STATUS_SUCCEEDED fails the equality test
        // and returns -350000, with the status as message and the whole body as info.
        val actionResultStatus = JsonPathUtils.getValue("actionResult.status", commentJson)
        if ("STATUS_SUCCEEDED" != actionResultStatus) {
            return errorResponse(-350000, actionResultStatus, commentJson.toString())
        }
        // One item is shared across the whole loop, so whatever parseContentRuns writes stays on
        // it even if the loop later moves on to another action.
        val item = CommentItem()
        val actions = JsonPathUtils.getValue("actions", commentJson)
        // No actions means the call succeeded without echoing a comment, and an empty item is
        // returned as success.
        if (TextUtils.isEmpty(actions)) {
            return ResponseBuilder.buildSuccess(item.convertToJson())
        }
        val actionArray = JSONArray(actions)
        if (actionArray.length() < 0) {
            return ResponseBuilder.buildSuccess(item.convertToJson())
        }
        val len = actionArray.length()
        for (i in 0 until len) {
            val actionObj = actionArray.optJSONObject(i)
            // Only actions with one of these two keys are examined; any other action kind in the
            // array is skipped.
            if (actionObj.has("createCommentReplyAction") || actionObj.has("createCommentAction")) {
                // The reply path is tried first; for a top-level comment it comes back empty and
                // the thread path below supplies the renderer, so both kinds share the code that
                // follows.
                var commentRenderer: String? = JsonPathUtils.getValue(
                    "createCommentReplyAction.contents.commentRenderer",
                    actionObj
                )
                if (TextUtils.isEmpty(commentRenderer)) {
                    commentRenderer = JsonPathUtils.getValue(
                        "createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                        actionObj
                    )
                }
                if (!TextUtils.isEmpty(commentRenderer)) {
                    val commentRendererObj = JSONObject(commentRenderer)
                    val avatarName =
                        JsonPathUtils.getValue("authorText.simpleText", commentRendererObj)
                    val avatarUrl =
                        JsonPathUtils.getValue("authorThumbnail.thumbnails.url", commentRendererObj)
                    val avatarChannelId = JsonPathUtils.getValue(
                        "authorEndpoint.browseEndpoint.browseId",
                        commentRendererObj
                    )
                    val avatarChannelUrl = JsonPathUtils.getValue(
                        "authorEndpoint.commandMetadata.webCommandMetadata.url",
                        commentRendererObj
                    )
                    val comment = JsonPathUtils.getValue("contentText.runs", commentRendererObj)
                    // The comment text runs are handed to VideoItemParser.parseContentRuns
                    // together with item. This happens before the action-button check below.
                    VideoItemParser.parseContentRuns(comment, item)
                    val publishAt =
                        JsonPathUtils.getValue("publishedTimeText.runs.text", commentRendererObj)
                    val liked = JsonPathUtils.getValue("isLiked", commentRendererObj)
                    val likeCount = JsonPathUtils.getValue("likeCount", commentRendererObj)
                    // A freshly created comment has no replies to count, so the reply count is
                    // left empty.
                    val replyCount = ""
                    val commentId = JsonPathUtils.getValue("commentId", commentRendererObj)
                    val actionButtons =
                        JsonPathUtils.getValue("actionButtons.commentActionButtonsRenderer", commentRendererObj)
                    // Only when the action-buttons renderer is present is the item filled in and
                    // returned; without it the loop continues with the next action.
                    if (!TextUtils.isEmpty(actionButtons)) {
                        val actionButtonsObj = JSONObject(actionButtons)
                        // Like and dislike endpoints are parsed from their own button objects,
                        // tagged "like" and "dislike".
                        val action =
                            VideoItemParser.parseAction(actionButtonsObj.optJSONObject("likeButton"), "like")
                        val unlikeButton = actionButtonsObj.optJSONObject("dislikeButton")
                        val unlikeAction = VideoItemParser.parseAction(unlikeButton, "dislike")
                        //replyButton
                        var replyValue = JsonPathUtils.getValue(
                            "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                            actionButtonsObj
                        )
                        if (TextUtils.isEmpty(replyValue)) {
                            replyValue = JsonPathUtils.getValue(
                                "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                actionButtonsObj
                            )
                        }
                        // These stay empty when no reply endpoint is found.
                        var replyUrl = ""
                        var clickTrackingParams = ""
                        var replyParams = ""
                        if (!TextUtils.isEmpty(replyValue)) {
                            val replyJObj = JSONObject(replyValue!!)
                            replyUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", replyJObj)
                            clickTrackingParams = JsonPathUtils.getValue("clickTrackingParams", replyJObj)
                            replyParams = JsonPathUtils.getValue(
                                "createCommentReplyEndpoint.createReplyParams",
                                replyJObj
                            )
                        }
                        val actionMenu =
                            JsonPathUtils.getValue("actionMenu.menuRenderer.items", commentRenderer)
                        // Each menu entry is classified by its icon type: EDIT supplies the update
                        // endpoint and DELETE the delete endpoint, and other icons are ignored. If
                        // two entries share an icon, the later one that has an endpoint wins.
                        var editUrl = ""
                        var updateReplyParams = ""
                        var editClickTrackingParams = ""
                        var deleteUrl = ""
                        var deleteReplyParams = ""
                        var deleteClickTrackingParams = ""
                        if (!TextUtils.isEmpty(actionMenu)) {
                            val actionMenuArr = JSONArray(actionMenu)
                            val actionMenuArrLen = actionMenuArr.length()
                            for (j in 0 until actionMenuArrLen) {
                                val actionMenuObj = actionMenuArr.getJSONObject(j)
                                val icon = JsonPathUtils.getValue(
                                    "menuNavigationItemRenderer.icon.iconType",
                                    actionMenuObj
                                )
                                if ("EDIT" == icon) {
                                    // A reply is edited through an update-reply dialog and a
                                    // top-level comment through an update-comment dialog; the
                                    // reply path is tried first.
                                    var getVideoMetaDataValue = JsonPathUtils.getValue(
                                        "menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                        actionMenuObj
                                    )
                                    if (TextUtils.isEmpty(getVideoMetaDataValue)) {
                                        getVideoMetaDataValue = JsonPathUtils.getValue(
                                            "menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                            actionMenuObj
                                        )
                                    }
                                    if (!TextUtils.isEmpty(getVideoMetaDataValue)) {
                                        val replyJObj = JSONObject(getVideoMetaDataValue!!)
                                        editUrl = JsonPathUtils.getValue(
                                            "commandMetadata.webCommandMetadata.apiUrl",
                                            replyJObj
                                        )
                                        // ifEmpty falls back to the top-level comment params when
                                        // the reply params are empty, matching whichever dialog
                                        // path matched above.
                                        updateReplyParams = JsonPathUtils.getValue(
                                            "updateCommentReplyEndpoint.updateReplyParams",
                                            replyJObj
                                        ).ifEmpty {
                                            JsonPathUtils.getValue("updateCommentEndpoint.updateCommentParams", replyJObj)
                                        }
                                        // optString gives an empty string when the key is absent.
                                        editClickTrackingParams = replyJObj.optString("clickTrackingParams")
                                    }
                                } else if ("DELETE" == icon) {
                                    val getVideoMetaDataValue = JsonPathUtils.getValue(
                                        "menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                                        actionMenuObj
                                    )
                                    if (!TextUtils.isEmpty(getVideoMetaDataValue)) {
                                        val replyJObj = JSONObject(getVideoMetaDataValue!!)
                                        deleteUrl = JsonPathUtils.getValue(
                                            "commandMetadata.webCommandMetadata.apiUrl",
                                            replyJObj
                                        )
                                        // The delete params come from the action field of the
                                        // perform-comment-action endpoint.
                                        deleteReplyParams = JsonPathUtils.getValue(
                                            "performCommentActionEndpoint.action",
                                            replyJObj
                                        )
                                        deleteClickTrackingParams = replyJObj.optString("clickTrackingParams")
                                    }
                                }
                            }
                        }
                        // A comment that offers an edit endpoint is treated as the user's own
                        var isMyComment = true
                        // For example, a menu holding only a DELETE item leaves editUrl empty, so
                        // the comment is marked as not the user's.
                        if (TextUtils.isEmpty(editUrl)) {
                            isMyComment = false
                        }
                        // The video URL comes from the caller's extraInfo, not from the response.
                        item.videoUrl = extraInfo.getString("videoUrl")
                        item.channelId = avatarChannelId
                        // The author URL in the response is a path, so it is prefixed with the
                        // site host; an empty path yields the bare host.
                        item.channelUrl = "https://www.youtube.com$avatarChannelUrl"
                        item.channelImage = avatarUrl
                        item.channelName = avatarName
                        item.publishAt = publishAt
                        // false is passed as the fallback for the isLiked value.
                        item.isLiked = BooleanParser.parseBoolean(liked, false)
                        item.likeCount = likeCount
                        item.replyCount = replyCount
                        item.likeAction = action
                        item.dislikeAction = unlikeAction
                        item.replyUrl = replyUrl
                        item.replyTrackingParams = clickTrackingParams
                        item.replyReplyParams = replyParams
                        item.isMyComment = isMyComment
                        item.updateUrl = editUrl
                        item.updateParams = updateReplyParams
                        item.updateTrackingParams = editClickTrackingParams
                        item.deleteUrl = deleteUrl
                        item.deleteParams = deleteReplyParams
                        item.deleteTrackingParams = deleteClickTrackingParams
                        item.id = commentId
                        // url and image are cleared and contentType is set to comment, so the item
                        // serializes as a comment entry.
                        item.url = ""
                        item.image = ""
                        item.contentType = "comment"
                        // Returns at the first action whose renderer has action buttons; later
                        // actions are not read.
                        return ResponseBuilder.buildSuccess(item.convertToJson())
                    }
                }
            }
        }
        // Reached when no action had both a renderer and action buttons. The item may still hold
        // comment text from parseContentRuns while its author, counts and endpoints stay unset.
        return ResponseBuilder.buildSuccess(item.convertToJson())
    }

    /**
     * An action response has no further pages, so this always returns -350100 with the message "no
     * more".
     */
    override suspend fun parseContinuation(params: JsonObject, response: String): JsonObject {
        return errorResponse(-350100, "no more", "")
    }

    /**
     * Errors are built by ResponseBuilder.buildError from the code, message and info given.
     */
    override suspend fun errorResponse(errorCode: Int, message: String, info: String): JsonObject {
        return ResponseBuilder.buildError(errorCode, message, info)
    }

}
