/*
 * Draws one provider row of a lazy list as a full-width, padded card. The card's body is
 * ConsultProviderEntry, which receives the shared providers state, this row's index and its
 * ConsultProviderSave.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import net.taldalia.xuanmu.data.ConsultProviderSave

/**
 * The index and save are fixed at construction and are not reread from providers here. Any edit
 * inside the entry therefore goes through the shared state it is handed.
 */
internal class ConsultSettingsProviderItem(
    private val save: ConsultProviderSave,
    private val index: Int,
    private val providers: MutableState<List<ConsultProviderSave>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp),
        ) { ConsultProviderEntry(providers, index, save) }
    }
}
