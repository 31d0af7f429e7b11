package com.ixvonex.extractor.dex.service.request2.comments.parsers.header

// the "pc" caller CommentParsers names: the comment-list page caller
typealias CommentHeaderParser = com.ixvonex.extractor.dex.comments.parsers.page.list.CommentThreadParser
