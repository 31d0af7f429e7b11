/*
 * Routes log calls through one shared ThreadTagLogger to the timber object from
 * Analytics.getHostImpl(), tagging each message with a per-thread tag. setTag stores the tag in a
 * ThreadLocal and returns the logger so the log call can be chained on it; the tag is used up by
 * the next call that reaches a logger, and calls without one get a default tag. Each logging
 * method catches and discards any Throwable, so logging does not throw to the caller.
 */
package com.ixvonex.extractor.dex.json

import com.ixvonex.extractor.dex.analytics.Analytics
object TimberLogger {
    /**
     * One instance for all callers; tags stay apart per thread because they live in its
     * ThreadLocal.
     */
    private val timber: ThreadTagLogger = ThreadTagLogger()
    fun setTag(tag: String?): ThreadTagLogger {
        // setTag(null) leaves no tag, so the next call uses the default.
        return this.timber.apply { this.tag.set(tag) }
    }

    fun infoWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
        this.timber.infoWithThrowable(throwable, message, *args)
    }

    fun info(message: String, vararg args: Any?) {
        this.timber.info(message, *args)
    }

    fun warn(message: String, vararg args: Any?) {
        this.timber.warn(message, *args)
    }

    fun warnThrowable(throwable: Throwable) {
        this.timber.warnThrowable(throwable)
    }

    fun warnWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
        this.timber.warnWithThrowable(throwable, message, *args)
    }

    fun debug(message: String, vararg args: Any?) {
        this.timber.debug(message, *args)
    }

    fun error(message: String, vararg args: Any?) {
        this.timber.error(message, *args)
    }

    fun errorWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
        this.timber.errorWithThrowable(throwable, message, *args)
    }

    fun errorThrowable(throwable: Throwable) {
        this.timber.errorThrowable(throwable)
    }

    fun log(priority: Int, message: String, vararg args: Any?) {
        this.timber.log(priority, message, *args)
    }

    open class ThreadTagLogger {
        val tag: ThreadLocal<String> = ThreadLocal()
        fun info(message: String, vararg args: Any?) {
            try {
                // getThreadTag runs only when getTimber() returns non-null, because of ?.; when it
                // returns null, or getHostImpl throws, nothing is logged and a tag set earlier
                // stays for the next call on this thread. The same holds for every method below.
                Analytics.getHostImpl().getTimber()?.i(getThreadTag(), message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun warn(message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.w(getThreadTag(), message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun debug(message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.d(getThreadTag(), message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun warnWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.w(getThreadTag(), throwable, message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun errorWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.e(getThreadTag(), throwable, message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun infoWithThrowable(throwable: Throwable, message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.i(getThreadTag(), throwable, message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun errorThrowable(throwable: Throwable) {
            try {
                Analytics.getHostImpl().getTimber()?.e(getThreadTag(), throwable)
            } catch (tr: Throwable) {
            }
        }

        fun warnThrowable(throwable: Throwable) {
            try {
                Analytics.getHostImpl().getTimber()?.w(getThreadTag(), throwable)
            } catch (tr: Throwable) {
            }
        }

        fun log(priority: Int, message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.log(getThreadTag(), priority, message, *args)
            } catch (tr: Throwable) {
            }
        }

        fun error(message: String, vararg args: Any?) {
            try {
                Analytics.getHostImpl().getTimber()?.e(getThreadTag(), message, *args)
            } catch (tr: Throwable) {
            }
        }

        // A tag set through setTag applies to the next log call only
        private fun getThreadTag(): String {
            // Reading and removing in one step keeps a tag from carrying over to later calls on a
            // reused thread; "HotFixTimber" is used when no tag is set.
            return this.tag.get()?.also { this.tag.remove() } ?: "HotFixTimber"
        }
    }
}
