package com.ixvonex.extractor.dex.comment.replies.spf

import com.ixvonex.extractor.dex.comment.replies.page.CommentRepliesPageParser
import com.ixvonex.extractor.dex.ytb.request.RequestParser

// the comment ajax service answers every reply page in the shape CommentRepliesPageParser reads
class SpfCommentRepliesParser : RequestParser by CommentRepliesPageParser()
