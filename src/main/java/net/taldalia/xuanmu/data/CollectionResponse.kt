/*
 * Holds one page of content items with its total and page counts; every field defaults to empty or
 * zero.
 */
package net.taldalia.xuanmu.data

data class CollectionResponse(
    val items: List<ContentItem> = emptyList(),
    val total: Int = 0,
    val pages: Int = 0,
    val version: String = ""
)
