package net.taldalia.xuanmu.data

// 登录响应
data class LoginResponse(
    val success: Boolean = false,
    val token: String = "",
    val expiresAt: String = "",
    val user: Me? = null,
    val message: String = ""
)
