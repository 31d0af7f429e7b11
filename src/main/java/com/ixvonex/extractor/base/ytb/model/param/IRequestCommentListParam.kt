/*
 * Comment list params; url is a var, so callers may rewrite it.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestCommentListParam : IRequestParam {
    var url: String
}
