/*
 * Flips one provider's membership in the shared selection list when its card is clicked.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import net.taldalia.xuanmu.data.ConsultProviderAvailability

class ConsultProviderCardClick(
    private val checked: Boolean,
    private val selectedProviders: SnapshotStateList<String>,
    private val provider: ConsultProviderAvailability
) : () -> Unit {
    override fun invoke() {
        // The choice uses the checked value given at construction, not the list's current
        // contents.
        if (checked) selectedProviders.remove(provider.key) else selectedProviders.add(provider.key)
    }
}
