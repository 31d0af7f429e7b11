package com.ixvonex.extractor.dex.testing

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.request2.YtbRequestFacade
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the job tests: before each test the paging state is cleared and a facade is built the way the
 * host builds it, which installs the fake host (log, getter, [http]).
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    val http = FakeHttp()
    lateinit var facade: YtbRequestFacade

    open fun getter(): IHotFixGetter = FakeGetter()

    @Before
    fun installHost() {
        YoutubeParamsMap.getInstance().clear()
        facade = YtbRequestFacade(FakeLog(), getter(), http)
    }
}
