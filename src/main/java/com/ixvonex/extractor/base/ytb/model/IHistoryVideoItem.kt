package com.ixvonex.extractor.base.ytb.model

interface IHistoryVideoItem {
    val historyOption: IHistoryOption
}
