/*
 * Reads the library page through LibraryRequestHandler and LibraryParser from the library.parser
 * package, as a QUERY call with no overrides beyond the three hooks.
 */
package com.ixvonex.extractor.dex.service.request.library

import com.ixvonex.extractor.dex.library.parser.LibraryRequestHandler
import com.ixvonex.extractor.dex.library.parser.LibraryParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class LibraryCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = LibraryRequestHandler()

    override fun getRequestParser(): RequestParser = LibraryParser()

    override fun getOperationType() = OperationType.QUERY
}
