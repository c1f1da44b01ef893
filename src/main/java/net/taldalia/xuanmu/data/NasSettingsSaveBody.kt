package net.taldalia.xuanmu.data

/** settings 保存请求体（角色路由 + 开关）。 */
data class NasSettingsSaveBody(
    val roleRoutes: Map<String, String>,
    val enabled: Boolean = true,
)
