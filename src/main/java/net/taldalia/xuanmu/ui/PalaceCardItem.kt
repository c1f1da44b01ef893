/*
 * Renders a white, rounded, outlined card for a lazy list item that shows a palace's location
 * details. It has a fixed header row, then the address, the opening hours and a navigation button.
 * Each of those three appears only when the matching string on the current Palace is not blank.
 * The Palace comes through a State, so reading pState.value during composition makes the card
 * recompose when that state changes. The button passes the map string and the stored Context to
 * openExternal.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.Palace

/**
 * The operator invoke lets an instance be called like a function with the item's LazyItemScope,
 * for example inside a LazyColumn item block.
 */
class PalaceCardItem(private val pState: State<Palace>, private val context: Context) {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 5.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color.White,
            border = BorderStroke(1.dp, RefLine)
        ) {
            Column(Modifier.padding(14.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("📍", fontSize = 23.sp)
                    Text("交通位置", Modifier.padding(start = 10.dp), color = RefText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                // isNotBlank also treats whitespace-only strings as empty, so the line is dropped
                // instead of leaving a padded empty Text.
                if (pState.value.address.isNotBlank()) Text(
                    pState.value.address,
                    modifier = Modifier.padding(top = 9.dp),
                    color = RefMuted
                )
                if (pState.value.hours.isNotBlank()) Text(
                    "開放時間：${pState.value.hours}",
                    modifier = Modifier.padding(top = 4.dp),
                    color = RefMuted
                )
                if (pState.value.map.isNotBlank()) Button(
                    onClick = { openExternal(context, pState.value.map) },
                    modifier = Modifier.padding(top = 10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = RefRed)
                ) { Text("Google 导航") }
            }
        }
    }
}
