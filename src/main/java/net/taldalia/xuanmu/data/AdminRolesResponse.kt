package net.taldalia.xuanmu.data

/** 管理员角色列表响应数据模型。 */
data class AdminRolesResponse(
    val success: Boolean = false,
    val items: List<AdminRole> = emptyList(),
    val capabilities: List<AdminCapability> = emptyList(),
    val canManageRoles: Boolean = false,
)
