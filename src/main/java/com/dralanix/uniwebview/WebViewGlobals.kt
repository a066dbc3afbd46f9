/*
 * Holds one shared Config; thanks to @JvmField, Java reaches it as WebViewGlobals.shared.config.
 * enabled starts true.
 */
package com.dralanix.uniwebview

/**
 * Holder of the web view plug-in's shared settings.
 */
class WebViewGlobals {
    class Config {
        @JvmField var enabled: Boolean = true
    }

    @JvmField val config = Config()

    companion object {
        @JvmField val shared = WebViewGlobals()
    }
}
