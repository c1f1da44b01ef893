package net.taldalia.xuanmu.data

/** 角色名 → 节点绑定。 */
data class NasRoleRoute(
    val key: String = "",
    val name: String = "",
    val target: String = "none",
    val users: Int = 0,
)
