/*
 * Common request settings: load-more flag, tab tag, mobile-page and restricted-mode flags,
 * language, country, cookie and an untyped extra.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestParam {
    val isRequestMore: Boolean
    val tabTag: String
    val isMobilePage: Boolean
    val isRestrictedMode: Boolean
    val language: String
    val country: String
    val cookie: String
    val extra: Any?
}
