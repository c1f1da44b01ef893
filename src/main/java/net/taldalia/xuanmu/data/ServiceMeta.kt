package net.taldalia.xuanmu.data

/**
 * 服务元信息
 */
data class ServiceMeta(
    val icon: String = "",
    val contact: String = "",
    val visible: Boolean = true,
    val order: Int = 0,
    val registration: ServiceRegistrationConfig? = null
)
