/*
 * Returns route.key typed as Any, which matches the shape of a lazy-list item key selector.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.NasRoleRoute

private object NasSettingsRouteKey : (NasRoleRoute) -> Any {
    override fun invoke(route: NasRoleRoute): Any = route.key
}
