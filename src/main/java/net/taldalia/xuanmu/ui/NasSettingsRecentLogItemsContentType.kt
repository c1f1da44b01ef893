package net.taldalia.xuanmu.ui

/** Lazy content type helper for the recent log list: maps an item index to its content type. */
internal class NasSettingsRecentLogItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Same mapping as NasSettingsRouteItemsContentType: the item at index goes through
     * contentType; out-of-range indexes throw.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
