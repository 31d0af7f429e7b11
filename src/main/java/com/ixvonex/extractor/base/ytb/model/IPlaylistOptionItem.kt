/*
 * Playlist choice with separate add and remove endpoints, each holding a URL, tracking params and
 * an endpoint string.
 */
package com.ixvonex.extractor.base.ytb.model

interface IPlaylistOptionItem {
    val addServiceEndpoint: IServiceEndpoint
    val removeServiceEndpoint: IServiceEndpoint

    interface IServiceEndpoint {
        val url: String
        val trackingParams: String
        val endpoint: String
    }
}
