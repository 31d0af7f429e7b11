package com.ixvonex.extractor.dex.service.request.comment.reply.list.client

// executor of "video.commentReplyList"
typealias CommentReplyListRequest = com.ixvonex.extractor.dex.ytb.comment.client.PcClientProvider
