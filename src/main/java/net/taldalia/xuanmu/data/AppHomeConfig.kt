/*
 * Home configuration; every field has a default, and quickLinks, though nullable, defaults to
 * defaultAppQuickLinks().
 */
package net.taldalia.xuanmu.data

data class AppHomeConfig(
    val success: Boolean = true,
    val homeFeed: String = "events",
    val homeFeedLimit: Int = 3,
    val homeFeedLabel: String = "近期活動",
    val canManageHome: Boolean = false,
    val quickLinks: List<AppQuickLink>? = defaultAppQuickLinks()
)
