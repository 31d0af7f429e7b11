/*
 * History option identified by a type string, passed to and returned by requestHandleHistory.
 */
package com.ixvonex.extractor.base.ytb.model

interface IHistoryOption {
    val type: String
}
