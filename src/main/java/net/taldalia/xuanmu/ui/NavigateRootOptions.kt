/*
 * Builds the navigation options that root-tab jumps apply, acting as a function on the builder.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavOptionsBuilder

/**
 * 导航到根标签时的选项：回退到 Home、单顶启动、不恢复已保存的状态。
 */
internal object NavigateRootOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("home") {
            // Also pops the "home" entry itself, leaving the destination as the new back-stack
            // bottom.
            inclusive = true
        }
        options.launchSingleTop = true
        options.restoreState = false
    }
}
