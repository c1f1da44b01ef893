/*
 * Wraps the service-registration content in a rounded, tinted Surface so that it can appear as one
 * lazy-list item. The config given at construction is kept and handed to
 * ServiceRegistrationSurfaceContent on every composition.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import net.taldalia.xuanmu.data.ServiceRegistrationConfig

internal class ServiceRegistrationSurfaceItem(
    private val config: ServiceRegistrationConfig,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The 12 dp rounded shape and fixed colour set the card's look, and the content is drawn
        // inside it.
        Surface(shape = RoundedCornerShape(12.dp), color = Color(0xfffff2dd)) {
            ServiceRegistrationSurfaceContent(config)
        }
    }
}
