/*
 * Lets staff choose which content resource the home feed shows and how many items it lists. The
 * choice and the count start from vm.homeConfig. They are kept as local drafts until the save
 * button sends them to vm.saveHomeConfig, and the text that call returns appears under the button.
 * Both drafts are keyed on the collected config, so a newly arrived config replaces any unsaved
 * edits.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The content resources the home feed can show. */
private val homeFeedChoices = listOf(
    "events" to "活動", "news" to "最新消息", "advice" to "勸世文", "annual-notices" to "每年注意事項",
    "services" to "線上服務", "products" to "結緣品",
)

/** What the home feed shows and how many items (vm.saveHomeConfig). */
@Composable
fun HomeConfigScreen(vm: MainViewModel) {
    val config by vm.homeConfig.collectAsState()
    // Keyed on config, so the refresh started below or any later config value resets the selection
    // to the stored feed.
    var feed by remember(config) { mutableStateOf(config.homeFeed) }
    // Kept as text so the field can be empty while the user types; it is turned back into a number
    // only on save.
    var limit by remember(config) { mutableStateOf(config.homeFeedLimit.toString()) }
    var message by remember { mutableStateOf("") }
    // The Unit key runs the refresh once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.refreshHomeConfig() }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 16.dp)) {
        item { Text("首頁顯示內容", Modifier.padding(top = 16.dp), RefText, fontWeight = FontWeight.Bold) }
        items(homeFeedChoices) { (res, label) ->
            Row(Modifier.fillMaxWidth().selectable(feed == res) { feed = res }, verticalAlignment = Alignment.CenterVertically) {
                // The click handler is null because the Row's selectable handles the tap, which
                // makes the whole row the target.
                RadioButton(feed == res, null)
                Text(label, color = RefText)
            }
        }
        item {
            // Only digits are kept, so typing "12a" leaves "12"; minus signs and decimals can
            // never be entered.
            OutlinedTextField(limit, { limit = it.filter(Char::isDigit) }, Modifier.fillMaxWidth(), label = { Text("顯示筆數") }, singleLine = true)
        }
        item {
            Button(
                onClick = { vm.saveHomeConfig(feed, limit.toIntOrNull() ?: config.homeFeedLimit) { _, text -> message = text } },
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RefRed),
            ) { Text("儲存首頁設定") }
        }
        // The message starts blank, so this line only appears after a save has reported back.
        if (message.isNotBlank()) item { Text(message, Modifier.padding(vertical = 8.dp), RefRed) }
    }
}
