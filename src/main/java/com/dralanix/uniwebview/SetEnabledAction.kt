package com.dralanix.uniwebview

/**
 * Action that sets the `enabled` flag of the shared configuration.
 */
class SetEnabledAction(@JvmField val enabled: Boolean): ()->Unit{
    override fun invoke() {
        // Applies the flag value captured at construction, whenever this runs.
        WebViewGlobals.shared.config.enabled = enabled
    }
}
