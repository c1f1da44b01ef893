/*
 * Shows a fixed header card that explains the safe-update behaviour, plus a line of bridge details
 * once the plugin response has loaded. It reads the shared response state, so the card recomposes
 * when that state is filled in or replaced.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.WpPluginsResponse

class PluginHeaderItem(
    private val data: MutableState<WpPluginsResponse?>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF7E8)),
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text("安全更新模式", fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Tells the user that existing plugins are backed up before updating, that a
                // failed install tries to restore the previous version, and that the bridge cannot
                // be deactivated from the app.
                Text(
                    "更新既有外掛前會先備份；安裝失敗會嘗試自動回復上一版。Native API Bridge 不允許從 App 停用自己。",
                    modifier = Modifier.padding(top = 5.dp),
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
                // While the response is null, this line is skipped entirely. Once the response is
                // set, the line shows the bridge version and the per-file upload limit formatted
                // by humanSize.
                data.value?.let {
                    Text(
                        "Bridge ${it.bridgeVersion}｜單檔上限 ${humanSize(it.maxUploadBytes)}",
                        modifier = Modifier.padding(top = 3.dp),
                        color = Color.Gray,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
