/*
 * Invoked as a no-argument callback, it navigates to "detail/events/" followed by the row's id.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavController

import net.taldalia.xuanmu.data.ContentItem

internal class NavigateToEventDetail(
    private val nav: NavController,
    private val row: ContentItem,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("detail/events/${row.id}")
    }
}
