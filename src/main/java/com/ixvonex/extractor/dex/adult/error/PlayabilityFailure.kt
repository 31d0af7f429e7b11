package com.ixvonex.extractor.dex.adult.error

/**
 * Not playable in this form; PlayerLoader retries through YoutubeVideoSource.
 */
class PlayabilityFailure(status: String, reason: String, subReason: String) :
    PlayerException(status, reason, subReason)
