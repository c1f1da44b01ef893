package net.taldalia.xuanmu.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/** Staff with Me.canCreateAdvice write an advice article ("adviceCreate"). */
@Composable
fun AdviceCreateScreen(nav: NavHostController, vm: MainViewModel) {
    val me by vm.me.collectAsState()
    val canPublish = me?.canPublishAdvice == true
    val canMedia = me?.canUploadAdviceMedia == true
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val content = remember { mutableStateOf("") }
    val excerpt = remember { mutableStateOf("") }
    val pinned = remember { mutableStateOf(false) }
    val publishNow = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val coverUri = remember { mutableStateOf<Uri?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { coverUri.value = it ?: coverUri.value }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (me?.canCreateAdvice != true) {
            item { Text("目前帳號沒有撰寫勸世文的權限。", Modifier.padding(18.dp), color = RefMuted) }
            return@LazyColumn
        }
        item { RefAdviceCreateScreenContent(canPublish, canMedia, title, content, excerpt, pinned, publishNow, picker, coverUri)() }
        if (message.value.isNotBlank()) item { Text(message.value, Modifier.padding(horizontal = 14.dp), color = RefRed) }
        item {
            Button(
                SaveAdviceAction(scope, title, message, content, saving, vm, canPublish, canMedia, excerpt, pinned, publishNow, coverUri, context, nav),
                Modifier.fillMaxWidth().padding(14.dp), enabled = !saving.value, colors = ButtonDefaults.buttonColors(RefRed),
            ) { SaveAdviceLabel(canPublish, saving, publishNow) }
        }
    }
}
