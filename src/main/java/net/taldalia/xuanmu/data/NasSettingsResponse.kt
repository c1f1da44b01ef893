package net.taldalia.xuanmu.data

/** settings 返回。 */
data class NasSettingsResponse(
    val success: Boolean = false,
    val version: String = "",
    val enabled: Boolean = true,
    val nodes: Map<String, NasNodeStatus> = emptyMap(),
    val roleRoutes: List<NasRoleRoute> = emptyList(),
    val scheduler: NasSchedulerStatus = NasSchedulerStatus(),
    val recent: List<NasRecentLog> = emptyList(),
    val credentialsServerSide: Boolean = true,
    val defaultNotify: Boolean = false,
    val workerConfigured: Boolean = false,
    val marksDeviceConfigured: Boolean = false,
    val defaultNoctua: String = "",
)
