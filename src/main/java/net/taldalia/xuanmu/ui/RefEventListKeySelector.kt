/*
 * Function object that returns each item's id as its key.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.ContentItem

internal object RefEventListKeySelector : (ContentItem) -> Any {
    override fun invoke(item: ContentItem) = item.id
}
