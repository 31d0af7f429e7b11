package com.ixvonex.extractor.dex.core.youtube.service.playlist

typealias PlaylistRequest = com.ixvonex.extractor.dex.service.request.playlist.detail.PlaylistRequest
