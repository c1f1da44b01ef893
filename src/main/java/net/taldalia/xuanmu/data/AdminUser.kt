/*
 * Describes one user for admin views, with account, role and taxi driver fields.
 */
package net.taldalia.xuanmu.data

/**
 * Every field has a default, so a bare instance has id 0, personType member, role subscriber, and
 * empty or false elsewhere.
 */
data class AdminUser(
    val id: Long = 0,
    val username: String = "",
    val displayName: String = "",
    val email: String = "",
    val personType: String = "member",
    val memberLabel: String = "",
    val role: String = "subscriber",
    val roleName: String = "",
    val roles: List<String> = emptyList(),
    val taxiDriver: Boolean = false,  // 是否为网约车司机
    val taxiPlate: String = "",       // 车牌号
    val taxiVehicle: String = "",     // 车辆描述
    val taxiColor: String = "",       // 车身颜色
    val taxiOnline: Boolean = false,  // 在线状态
    val registeredAt: String = ""     // 注册时间
)
