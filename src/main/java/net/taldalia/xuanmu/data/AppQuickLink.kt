/*
 * Quick link entry; the webHome, appHome, appDrawer and appServices flags are independent
 * booleans, and order defaults to 999.
 */
package net.taldalia.xuanmu.data

data class AppQuickLink(
    val id: String = "",
    val icon: String = "🔗",
    val label: String = "",
    val subtitle: String = "",
    val target: String = "custom",
    val url: String = "",
    val enabled: Boolean = true,
    val webHome: Boolean = false,
    val appHome: Boolean = false,
    val appDrawer: Boolean = false,
    val appServices: Boolean = false,
    val order: Int = 999
)
