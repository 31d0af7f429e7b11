package com.ixvonex.extractor.dex.adult.error

/**
 * Blocked by the age check; PlayerLoader retries through AgeVerifier.
 */
class PlayabilityState(status: String, reason: String, subReason: String) :
    PlayerException(status, reason, subReason)
