/*
 * One content record in which every field has a default, so absent fields stay empty, null, zero
 * or false, alongside optional nested metadata, album date parts and media items.
 */
package net.taldalia.xuanmu.data

data class ContentItem(
    val id: Long = 0L,
    val title: String = "",
    val content: String = "",
    val excerpt: String = "",
    val date: String = "",
    val link: String = "",
    val image: String? = null,
    val pinned: Boolean = false,
    val annual_notice: AnnualNotice? = null,
    val advice: Advice? = null,
    val event: EventMeta? = null,
    val service: ServiceMeta? = null,
    val product: ProductMeta? = null,

    // 相册字段
    val album_date: String? = null,
    val album_year: Int? = null,
    val album_month: Int? = null,
    val album_day: Int? = null,

    val category: AlbumCategory? = null,
    val item_count: Int = 0,
    val items: List<AlbumMedia> = emptyList(),
    val status: String = "publish",
)
