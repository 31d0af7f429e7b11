package com.ixvonex.extractor.dex.comment.replies.next

import com.ixvonex.extractor.dex.comment.replies.json.CommentRepliesParser
import com.ixvonex.extractor.dex.ytb.request.RequestParser

// the youtubei service answers every reply page in the shape CommentRepliesParser reads
class CommentRepliesNextParser : RequestParser by CommentRepliesParser()
