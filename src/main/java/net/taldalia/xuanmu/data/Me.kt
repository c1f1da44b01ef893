package net.taldalia.xuanmu.data

// ── 当前用户 ──────────────────────────────────
data class Me(
    val id: Long = 0,
    val display_name: String = "",
    val email: String = "",
    val roles: List<String> = emptyList(),
    val person_type: String = "member",
    val member_label: String = "",
    val capabilities: List<String> = emptyList(),
    val mbscAppReleaseAdmin: Boolean = false,
    val taxiDriver: Boolean = false,
    val canManageHome: Boolean = false,
    val canManageMembers: Boolean = false,
    val canManageRoles: Boolean = false,
    val canManageDrivers: Boolean = false,
    val canManageTaxi: Boolean = false,
    val canCreateEvents: Boolean = false,
    val canPublishEvents: Boolean = false,
    val canUploadEventMedia: Boolean = false,
    val canCreateAdvice: Boolean = false,
    val canPublishAdvice: Boolean = false,
    val canUploadAdviceMedia: Boolean = false
)
