/*
 * A shared no-argument callback that does nothing when invoked.
 */
package net.taldalia.xuanmu.ui

private object WpPluginEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
