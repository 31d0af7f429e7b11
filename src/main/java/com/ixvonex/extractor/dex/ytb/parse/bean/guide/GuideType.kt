package com.ixvonex.extractor.dex.ytb.parse.bean.guide

/**
 * A guide entry's page url and browse id.
 */
data class GuideType(val url: String, val browseId: String)
