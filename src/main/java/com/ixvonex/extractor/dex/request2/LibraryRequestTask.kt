/*
 * Adapts the library request to RequestTask. Each run makes a new LibraryRequest and returns its
 * response for the stored library param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.dex.library.parser.LibraryRequest

class LibraryRequestTask(val param: IRequestLibraryParam) : RequestTask<ILibrary> {
    override fun run(): IBaseResponse<ILibrary> = LibraryRequest().request(param)
}
