/*
 * Renders the home-screen introduction block inside a lazy list. It draws a section header and a
 * full-width white card, both of which navigate through the stored NavController, and the card's
 * body is built from the palace state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import net.taldalia.xuanmu.data.Palace

internal class RefHomeScreenIntroItem(private val nav:NavController,private val palace:State<Palace>){
    @Composable
    fun LazyItemScope.Content(){
        // The header and the card each get their own click handler, both built from the same
        // NavController.
        RefSectionHeader("認識本宮","查看介紹",RefIntroClick(nav))
        // The State object is handed to the card body unread, so this method never reads
        // palace.value itself.
        Card(Modifier.fillMaxWidth().padding(horizontal=14.dp,vertical=4.dp).clickable(onClick=RefIntroCardClick(nav)),RoundedCornerShape(14.dp),CardDefaults.cardColors(Color.White),border=BorderStroke(1.dp,RefLine)){RefIntroCardContent(palace)}
    }
}
