/*
 * Builds the content lambda for a navigation drawer sheet. The sheet is a column held between 280
 * and 320dp wide: a red banner with a title and subtitle on top, then a lazily built list of
 * entries below it. The list items come from ReferenceUiDrawerLazyContent, which receives every
 * argument given here unchanged, so this function only lays out the sheet and forwards them. The
 * returned lambda has ColumnScope as its receiver, so a caller must invoke it inside a column
 * scope.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Drawer sheet content: a header banner followed by the list of navigation entries.
internal fun referenceUiDrawerSheetContent(
    drawerEntries: List<DrawerEntry>,
    scope: CoroutineScope,
    context: Context,
    rootRoutes: Set<String>,
    nav: NavHostController,
    drawerState: DrawerState,
    vm: MainViewModel,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .widthIn(min = 280.dp, max = 320.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner spans the full sheet width. Padding is applied after the background, so the
        // red also fills the padded area around the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(RefRed)
                .padding(horizontal = 20.dp, vertical = 24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column {
                Text(
                    text = "青雲山廟", color = Color.White,
                    fontSize = 24.sp, fontWeight = FontWeight.Bold
                )
                // The subtitle is white at 78% opacity and sits 4dp below the title, which keeps
                // it visually secondary.
                Text(
                    text = "敬天祈福・護佑眾生", color = Color.White.copy(alpha = 0.78f),
                    fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)
                )
            }
        }
        // The list is measured after the banner, so fillMaxSize gives it only the height that
        // remains, and its entries scroll within that space.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(vertical = 8.dp),
            content = ReferenceUiDrawerLazyContent(
                drawerEntries,
                scope,
                context,
                rootRoutes,
                nav,
                drawerState,
                vm
            )
        )
    }
}
