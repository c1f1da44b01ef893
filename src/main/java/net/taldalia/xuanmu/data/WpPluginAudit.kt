package net.taldalia.xuanmu.data

// 插件审计日志条目
data class WpPluginAudit(
    val time: String = "",
    val userId: Long = 0L,
    val user: String = "",
    val action: String = "",
    val pluginFile: String = "",
    val message: String = ""
)
