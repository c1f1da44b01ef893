/*
 * A lazy-list item that passes response.nodes["mbsc"], which is null when the key is missing, to
 * NasNodeCard with a camera icon.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import net.taldalia.xuanmu.data.NasSettingsResponse

private class NasSettingsMbscItem(val response: NasSettingsResponse) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        NasNodeCard(response.nodes["mbsc"], "📷")
    }
}
