/*
 * One caption track: vssId, t, URL, language code, name and translatable flag.
 */
package com.ixvonex.extractor.base.ytb.model

interface ICaption {
    val vssId: String
    val t: Int
    val url: String
    val languageCode: String
    val name: String
    val isTranslatable: Boolean
}
