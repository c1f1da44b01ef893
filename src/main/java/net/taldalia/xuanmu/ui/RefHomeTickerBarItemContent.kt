/*
 * Draws one row of the home ticker: the item at the given index, an optional pin marker, its text,
 * and a red label and chevron when the item has a link. Tapping the row is delegated to
 * RefTickerItemClick with the stored NavController and Context.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import net.taldalia.xuanmu.data.HomeTickerItem

internal class RefHomeTickerBarItemContent(private val visibleItems:List<HomeTickerItem>,private val nav:NavController,private val context:Context){
    @Composable
    fun AnimatedContentScope.Content(index:Int){
        // an out-of-range index falls back to the first item
        val item=visibleItems.getOrNull(index)?:visibleItems.first()
        // Tapping is enabled only when link_type is not "none". The same test decides whether the
        // trailing label shows, so a row looks tappable exactly when it is.
        Row(Modifier.fillMaxWidth().clickable(enabled=item.link_type!="none",onClick=RefTickerItemClick(item,nav,context)),horizontalArrangement=Arrangement.Start,verticalAlignment=Alignment.CenterVertically){
            if(item.pinned)Text("📌",Modifier.padding(end=5.dp),fontSize=16.sp)
            // Weight 1 lets the text take the leftover width, clipped to two lines with an
            // ellipsis, so the pin and the trailing label keep their size.
            Text(item.text,Modifier.weight(1f),color=RefText,fontSize=18.sp,fontWeight=FontWeight.Bold,overflow=TextOverflow.Ellipsis,maxLines=2)
            if(item.link_type!="none")Column(Modifier.padding(start=8.dp),horizontalAlignment=Alignment.End,verticalArrangement=Arrangement.Top){Text("查看",fontSize=13.sp,fontWeight=FontWeight.SemiBold,color=RefRed);Text("›",fontSize=24.sp,color=RefRed)}
        }
    }
}
