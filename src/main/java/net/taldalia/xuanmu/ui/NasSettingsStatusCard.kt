/*
 * Builds a lazy-list item showing a white card with the NAS sync status. It holds a title, an
 * enabled or disabled line driven by the shared enabled state, the bridge version with the
 * schedule label, and the last trigger time when there is one. Because enabled is read during
 * composition, toggling it elsewhere rewrites and recolors the second line. The card body repeats
 * the layout in NasSettingsStatusCardContent line for line.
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

import net.taldalia.xuanmu.data.NasSettingsResponse

private class NasSettingsStatusCard(val response: NasSettingsResponse, val enabled: MutableState<Boolean>) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Card(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                                    colors = CardDefaults.cardColors(containerColor = Color.White)
                                ) {
                                    Column(Modifier.padding(14.dp)) {
                                        Text("NAS 同步狀態", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                        // Text and color branch on the same enabled.value read, so
                                        // they always agree. When sync is disabled, the line
                                        // points the user to the site admin center and uses
                                        // DangerRed.
                                        Text(
                                            text = if (enabled.value) "同步功能：啟用"
                                                   else "同步功能：停用（請至網站管理中心確認）",
                                            color = if (enabled.value) Color(0xFF16813A) else DangerRed,
                                            fontSize = 13.sp,
                                            modifier = Modifier.padding(top = 3.dp),
                                        )
                                        // ifBlank covers both empty and whitespace-only labels. A
                                        // label of "  " shows the no-data placeholder instead of
                                        // an empty gap after the separator.
                                        Text(
                                            "Bridge ${response.version}｜排程：${
                                                response.scheduler.fixed_label.ifBlank { "尚無資料" }
                                            }",
                                            color = Color.Gray,
                                            fontSize = 12.sp,
                                        )
                                        // Unlike the schedule label, a blank last-trigger time
                                        // hides this whole line instead of showing a placeholder.
                                        if (response.scheduler.fixed_last.isNotBlank()) {
                                            Text("DSM 最近觸發：${response.scheduler.fixed_last}",
                                                 color = Color.Gray, fontSize = 12.sp)
                                        }
                                    }
                                }
    }
}
