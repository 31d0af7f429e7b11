/*
 * Read-only account profile: name, email, photo, page id and a channel flag, plus creation and
 * create token, source and tracking strings.
 */
package com.ixvonex.extractor.base.ytb.model

interface IAccountInfo {
    val name: String
    val email: String
    val photo: String
    val pageId: String
    val hasChannel: Boolean
    val creationToken: String
    val creationSource: String
    val creationClickTrackingParams: String
    val createToken: String
    val url: String
    val createClickTrackingParams: String
}
