package com.ixvonex.extractor.dex.core.request.playlist.option

typealias PlaylistOptionRequest = com.ixvonex.extractor.dex.service.request.playlist.list.PlaylistOptionRequest
