/*
 * Turns the response to a comment or reply creation into a single CommentItem in JSON form.
 * parseResponse first checks actionResult.status and returns an error carrying the raw response
 * unless that status is STATUS_SUCCEEDED. It then walks the actions array to the first create
 * action that has both a renderer and an action-buttons renderer. From that action it reads the
 * author, text, like state and the reply, edit and delete endpoints, fills the item and returns it
 * at once. VideoItemParser supplies the comment text and the like and dislike actions, and the
 * caller's config supplies the videoUrl.
 */
package com.ixvonex.extractor.dex.comment.create2

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class CommentCreateParser : BaseRequest() {
    override suspend fun parseResponse(config: JsonObject, json: String): JsonObject {
        val jsonObject = JSONObject(json)
        checkResponse(jsonObject)
        val updateStatus = JsonPathUtils.getString("actionResult.status", jsonObject)
        if ("STATUS_SUCCEEDED" != updateStatus) {
            // The status string becomes the error message and the whole response becomes the data.
            // For example, "STATUS_FAILED" gives error -350000 with message "STATUS_FAILED".
            return errorResponse(-350000, updateStatus, jsonObject.toString())
        }
        val item = CommentItem()
        // The actions value is read as text here and parsed into a JSONArray below.
        val actionsString = JsonPathUtils.getString("actions", jsonObject)
        if (TextUtils.isEmpty(actionsString)) {
            // With the status already confirmed, a missing actions value still counts as success
            // and returns an empty item.
            return ResponseBuilder.success(item.convertToJson())
        }
        val actions = JSONArray(actionsString)
        if (actions.length() < 0) {
            return ResponseBuilder.success(item.convertToJson())
        }
        var i = 0
        val size = actions.length()
        // The first action that yields a complete item returns from inside the loop, so later
        // actions are not read.
        while (i < size) {
            val actionItem = actions.optJSONObject(i)
            // Actions of any other kind are passed over.
            if (actionItem.has("createCommentReplyAction") || actionItem.has("createCommentAction")) {
                // A reply response holds the renderer directly under contents. A top-level comment
                // nests it under commentThreadRenderer.comment, so that path is tried second.
                var commentRendererStr = JsonPathUtils.getString(
                    "createCommentReplyAction.contents.commentRenderer",
                    actionItem
                )
                if (TextUtils.isEmpty(commentRendererStr)) {
                    commentRendererStr = JsonPathUtils.getString(
                        "createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                        actionItem
                    );
                }
                if (!TextUtils.isEmpty(commentRendererStr)) {
                    val commentRenderer = JSONObject(commentRendererStr)
                    val channelName = JsonPathUtils.getString(
                        "authorText.simpleText",
                        commentRenderer
                    )
                    val channelImage = JsonPathUtils.getString(
                        "authorThumbnail.thumbnails.url",
                        commentRenderer
                    )
                    val channelId = JsonPathUtils.getString(
                        "authorEndpoint.browseEndpoint.browseId",
                        commentRenderer
                    )
                    val channelUrl = JsonPathUtils.getString(
                        "authorEndpoint.commandMetadata.webCommandMetadata.url",
                        commentRenderer
                    )
                    val content = JsonPathUtils.getString("contentText.runs", commentRenderer)
                    // parseContentRuns writes the text straight into item. If this action then
                    // lacks action buttons, the text stays on the item and reaches the final
                    // return, unless a later action overwrites it.
                    VideoItemParser.parseContentRuns(content, item)
                    val publishAt = JsonPathUtils.getString(
                        "publishedTimeText.runs.text",
                        commentRenderer
                    )
                    // isLiked is kept as a string here and turned into a Boolean with a default of
                    // false when the item is filled.
                    val liked = JsonPathUtils.getString("isLiked", commentRenderer)
                    val likeCount = JsonPathUtils.getString("likeCount", commentRenderer)
                    val commentId = JsonPathUtils.getString("commentId", commentRenderer)
                    val actionButtons = JsonPathUtils.getString(
                        "actionButtons.commentActionButtonsRenderer",
                        commentRenderer
                    )
                    // Every item field except the text is assigned only inside this branch.
                    // Without an action-buttons renderer, the action adds only its text and the
                    // loop moves on.
                    if (!TextUtils.isEmpty(actionButtons)) {
                        val actionButtonsObject = JSONObject(actionButtons)
                        val likeButton = actionButtonsObject.optJSONObject("likeButton")
                        val likeAction = VideoItemParser.parseAction(likeButton, "like")
                        val dislikeButton = actionButtonsObject.optJSONObject("dislikeButton")
                        val dislikeAction = VideoItemParser.parseAction(dislikeButton, "dislike")

                        //reply
                        var replyDialogRendererServiceEndpoint = JsonPathUtils.getString(
                            "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                            actionButtonsObject
                        );
                        if (TextUtils.isEmpty(replyDialogRendererServiceEndpoint)) {
                            replyDialogRendererServiceEndpoint = JsonPathUtils.getString(
                                "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                actionButtonsObject
                            );
                        }
                        // These stay empty strings when no reply endpoint is found, so the item
                        // gets blank reply fields rather than nulls.
                        var replyUrl = ""
                        var replyTrackingParams = ""
                        var replyParams = ""
                        if (!TextUtils.isEmpty(replyDialogRendererServiceEndpoint)) {
                            val replyDialogRendererServiceEndpointObject = JSONObject(
                                replyDialogRendererServiceEndpoint
                            )
                            replyUrl = JsonPathUtils.getString(
                                "commandMetadata.webCommandMetadata.apiUrl",
                                replyDialogRendererServiceEndpointObject
                            )
                            replyTrackingParams = JsonPathUtils.getString(
                                "clickTrackingParams",
                                replyDialogRendererServiceEndpointObject
                            )
                            replyParams = JsonPathUtils.getString(
                                "createCommentReplyEndpoint.createReplyParams",
                                replyDialogRendererServiceEndpointObject
                            )
                        }


                        // The menu items are read from the renderer text. Each entry is classified
                        // by its icon type.
                        val menu =
                            JsonPathUtils.getString("actionMenu.menuRenderer.items", commentRendererStr)
                        var updateUrl = ""
                        var updateParams = ""
                        var updateTrackingParams = ""
                        var deleteUrl = ""
                        var deleteParams = ""
                        var deleteTrackingParams = ""
                        if (!TextUtils.isEmpty(menu)) {
                            val menuArray = JSONArray(menu)
                            // When several entries share an icon type, a later one overwrites the
                            // values taken from an earlier one.
                            for (j in 0 until menuArray.length()) {
                                val menuNavigationItemRenderer = menuArray.getJSONObject(j)
                                val iconType = JsonPathUtils.getString(
                                    "menuNavigationItemRenderer.icon.iconType",
                                    menuNavigationItemRenderer
                                )
                                if (iconType == "EDIT") {
                                    // A reply edit uses updateCommentReplyDialogEndpoint with a
                                    // replyButton. A top-level comment edit uses
                                    // updateCommentDialogEndpoint with a submitButton, which is
                                    // tried second.
                                    var updateDialogRendererServiceEndpoint =
                                        JsonPathUtils.getString(
                                            "menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                            menuNavigationItemRenderer
                                        );
                                    if (TextUtils.isEmpty(updateDialogRendererServiceEndpoint)) {
                                        updateDialogRendererServiceEndpoint =
                                            JsonPathUtils.getString(
                                                "menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                                menuNavigationItemRenderer
                                            );
                                    }

                                    if (!TextUtils.isEmpty(updateDialogRendererServiceEndpoint)) {
                                        val updateDialogRendererServiceEndpointObject =
                                            JSONObject(updateDialogRendererServiceEndpoint)
                                        updateUrl = JsonPathUtils.getString(
                                            "commandMetadata.webCommandMetadata.apiUrl",
                                            updateDialogRendererServiceEndpointObject
                                        )
                                        // The reply-style params are tried first. When they are
                                        // empty, ifEmpty falls back to the top-level comment's
                                        // updateCommentParams.
                                        updateParams = JsonPathUtils.getString(
                                            "updateCommentReplyEndpoint.updateReplyParams",
                                            updateDialogRendererServiceEndpointObject
                                        ).ifEmpty {
                                            JsonPathUtils.getString("updateCommentEndpoint.updateCommentParams", updateDialogRendererServiceEndpointObject)
                                        }
                                        // optString yields an empty string when
                                        // clickTrackingParams is absent.
                                        updateTrackingParams =
                                            updateDialogRendererServiceEndpointObject.optString("clickTrackingParams")
                                    }
                                } else if (iconType == "DELETE") {
                                    // The delete endpoint sits under the confirm button of a
                                    // confirmation dialog. Its params come from
                                    // performCommentActionEndpoint.action.
                                    val deleteDialogRendererServiceEndpoint =
                                        JsonPathUtils.getString(
                                            "menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                                            menuNavigationItemRenderer
                                        );
                                    if (!TextUtils.isEmpty(deleteDialogRendererServiceEndpoint)) {
                                        val deleteDialogRendererServiceEndpointObject =
                                            JSONObject(deleteDialogRendererServiceEndpoint)
                                        deleteUrl = JsonPathUtils.getString(
                                            "commandMetadata.webCommandMetadata.apiUrl",
                                            deleteDialogRendererServiceEndpointObject
                                        )
                                        deleteParams = JsonPathUtils.getString(
                                            "performCommentActionEndpoint.action",
                                            deleteDialogRendererServiceEndpointObject
                                        )
                                        deleteTrackingParams =
                                            deleteDialogRendererServiceEndpointObject.optString("clickTrackingParams")
                                    }
                                }
                            }
                        }
                        // only the author's own comments offer an edit entry
                        val myComment = !TextUtils.isEmpty(updateUrl)
                        // videoUrl comes from the caller's config, not from the response.
                        item.videoUrl = JsonUtils.getString(config, "videoUrl")
                        item.channelId = channelId
                        // The author's path is appended to a fixed site origin. An empty path
                        // leaves only the origin.
                        item.channelUrl = "https://www.youtube.com" + channelUrl;
                        item.channelImage = channelImage
                        item.channelName = channelName
                        item.publishAt = publishAt
                        // Example: "true" gives true, and an empty or unparseable value falls back
                        // to false.
                        item.isLiked = BooleanParser.parse(liked, false)
                        item.likeCount = likeCount
                        // The reply count is set to an empty string rather than read from the
                        // response.
                        item.replyCount = ""
                        item.likeAction = likeAction
                        item.dislikeAction = dislikeAction
                        item.replyUrl = replyUrl
                        item.replyTrackingParams = replyTrackingParams
                        item.replyReplyParams = replyParams
                        item.isMyComment = myComment
                        item.updateUrl = updateUrl
                        item.updateParams = updateParams
                        item.updateTrackingParams = updateTrackingParams
                        item.deleteUrl = deleteUrl
                        item.deleteParams = deleteParams
                        item.deleteTrackingParams = deleteTrackingParams

                        // The id comes from the renderer's commentId. url and image are left empty
                        // for comments.
                        item.id = commentId
                        item.url = ""
                        item.image = ""

                        // Replies and top-level comments both reach this line, so both are
                        // labelled "comment".
                        item.contentType = "comment"
                        return ResponseBuilder.success(item.convertToJson())
                    }

                }
            }
            i++
        }
        // Reached when no action produced a complete item. The result is still a success, possibly
        // holding only text set by parseContentRuns.
        return ResponseBuilder.success(item.convertToJson())
    }

    override suspend fun parseContinuation(config: JsonObject, json: String): JsonObject {
        // A continuation request maps to -350100 "no more" with no data.
        return errorResponse(-350100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, data: String): JsonObject {
        // Unlike the removal parser, no data payload is added to the error.
        return ResponseBuilder.error(code, message, data)
    }
}
