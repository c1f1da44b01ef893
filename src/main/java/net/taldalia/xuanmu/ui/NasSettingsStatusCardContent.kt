/*
 * Renders the NAS sync status block as a ColumnScope lambda, so it can be passed as the content of
 * a column-based container. It draws the same title, enabled line, version-and-schedule line and
 * optional last-trigger line as NasSettingsStatusCard.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.taldalia.xuanmu.data.NasSettingsResponse

private class NasSettingsStatusCardContent(val response: NasSettingsResponse, val enabled: MutableState<Boolean>) :
    @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Nests its own padded Column instead of using the given scope, which reproduces the 14dp
        // inset of the card version.
        Column(Modifier.padding(14.dp)) {
            Text("NAS 同步狀態", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                text = if (enabled.value) "同步功能：啟用"
                       else "同步功能：停用（請至網站管理中心確認）",
                color = if (enabled.value) Color(0xFF16813A) else DangerRed,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 3.dp),
            )
            Text(
                "Bridge ${response.version}｜排程：${
                    response.scheduler.fixed_label.ifBlank { "尚無資料" }
                }",
                color = Color.Gray,
                fontSize = 12.sp,
            )
            // The last-trigger line is left out when fixed_last is blank, so the column then ends
            // after the version line.
            if (response.scheduler.fixed_last.isNotBlank()) {
                Text("DSM 最近觸發：${response.scheduler.fixed_last}",
                     color = Color.Gray, fontSize = 12.sp)
            }
        }
    }
}
