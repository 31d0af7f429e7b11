package com.ixvonex.extractor.dex.config

/**
 * Player configuration read from the home page (the script URL also from a watch page), and the
 * video ids whose player was parsed.
 */
object ConfigStore {
    @Volatile
    var sts: String? = null
        private set
    @Volatile
    var playerJsUrl: String? = null
        private set
    private val checkedVideoIds: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    fun update(sts: String?, playerJsUrl: String?) {
        this.sts = sts
        this.playerJsUrl = playerJsUrl
    }

    fun markChecked(videoId: String) {
        checkedVideoIds.add(videoId)
    }
}
