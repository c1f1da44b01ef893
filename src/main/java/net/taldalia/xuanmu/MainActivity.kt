package net.taldalia.xuanmu

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import net.taldalia.xuanmu.service.AppUpdater

/**
 * 单 Activity 架构：界面由 Compose 的 MainScreen 提供。
 */
class MainActivity : ComponentActivity() {

    // 运行时权限申请
    private val permissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
    ) { /* 结果不影响页面显示，这里忽略 */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13+ 申请通知权限
        val need = ArrayList<String>()
        // POST_NOTIFICATIONS is a runtime permission only from Android 13; older versions grant
        // notifications without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            need.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Launching with an empty array would show nothing, so the request is skipped below
        // Android 13.
        if (need.isNotEmpty()) {
            permissionLauncher.launch(need.toTypedArray())
        }

        // Content is set whether or not the permission is granted, because the result callback
        // ignores the answer.
        setContent { MainScreen() }
    }

    // 回到前台时继续未完成的更新安装。
    override fun onResume() {
        super.onResume()
        // Called on every return to the foreground, so resumePendingInstall must do nothing when
        // no install is waiting.
        AppUpdater.resumePendingInstall(this)
    }
}
