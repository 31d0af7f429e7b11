/*
 * Supplies StrategyRunner, built from the given params, with a one-entry handler table that maps
 * the key "pc" to a CommentThreadParser; each call builds a new map and parser.
 */
package com.ixvonex.extractor.dex.comments.parsers

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.comments.parsers.page.list.CommentThreadParser
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

/**
 * 评论返回值解析器集合
 */
class CommentParsers(params: JsonObject): StrategyRunner(params){

    override fun callHandlers(): MutableMap<String, CallHandler> {
        return mutableMapOf("pc" to CommentThreadParser())
    }
}
