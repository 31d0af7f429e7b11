/*
 * Video item in history that also carries its own IHistoryOption.
 */
package com.ixvonex.extractor.base.ytb.model

interface IHistoryVideoItem : IVideoItem {
    val historyOption: IHistoryOption
}
