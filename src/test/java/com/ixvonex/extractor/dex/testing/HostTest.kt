package com.ixvonex.extractor.dex.testing

import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Base of the job tests: a fake host installed before each test, paging state cleared. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    val http = FakeHttp()

    @Before
    fun installHost() {
        YoutubeParamsMap.getInstance().clear()
        Analytics.setup(FakeLog(), FakeGetter(), http)
    }
}
