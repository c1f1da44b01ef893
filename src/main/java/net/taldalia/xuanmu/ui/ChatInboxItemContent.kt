/*
 * Draws one row of a lazy chat inbox list as a full-width white card with padding, whose body
 * comes from ChatInboxCardContent and whose tap passes the NavController and the row's item to
 * ChatInboxItemClick.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import net.taldalia.xuanmu.data.ChatInboxItem

class ChatInboxItemContent(
    private val items: List<ChatInboxItem>,
    private val nav: NavController,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, so a lazy list count larger than items.size throws
        // IndexOutOfBoundsException here.
        val item = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .clickable { ChatInboxItemClick(nav, item) },
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) { ChatInboxCardContent(item) }
    }
}
