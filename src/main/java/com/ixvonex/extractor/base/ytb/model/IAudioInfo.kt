/*
 * One audio stream: its ITag format, file id, length, URL and signature flag.
 */
package com.ixvonex.extractor.base.ytb.model

import com.ixvonex.extractor.base.ytb.analysis.ITag

interface IAudioInfo {
    val iTag: ITag
    val fileId: String
    val length: Long
    val url: String
    val hasSignature: Boolean
}
