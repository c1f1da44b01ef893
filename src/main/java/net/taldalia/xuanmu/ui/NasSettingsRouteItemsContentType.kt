package net.taldalia.xuanmu.ui

/** Lazy content type helper for the route list: maps an item index to its content type. */
internal class NasSettingsRouteItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up the item at the given index and passes it to contentType; an index outside the
     * items list throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
