/*
 * Gives the host's Android context; throws NullPointerException when the host returns none.
 */
package com.ixvonex.extractor.dex.json

import android.content.Context
import com.ixvonex.extractor.dex.analytics.Analytics

object ContextUtils {
    fun getContext(): Context = Analytics.getHostImpl().getContext()!!
}
