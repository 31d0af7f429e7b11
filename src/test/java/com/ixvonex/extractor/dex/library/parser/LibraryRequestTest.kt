package com.ixvonex.extractor.dex.library.parser

import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.Library
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryRequestTest : HostTest() {

    @Test
    fun libraryFillsEachShelfByItsIcon() {
        http.answer("youtubei/v1/browse", "library/library.json")
        // The cast assumes data is a Library. The facade's home-page follow-up means http.last()
        // is not the browse request, hence the search for the last /browse request below.
        val library = facade.requestLibrary(param<IRequestLibraryParam>()).data as Library
        assertEquals(listOf("hist1", "hist2"), library.historyList.map { it.id })
        assertEquals(listOf("wl1"), library.watchLaterList.map { it.id })
        assertEquals("12", library.watchLaterTotalCount)
        assertEquals(listOf("PLone"), library.playlistList.map { it.id })
        // the facade's follow-up loads the home page after the browse request
        assertTrue(http.bodyOf(http.requests.last { it.url.contains("/browse") }).contains("\"browseId\":\"FElibrary\""))
    }
}
