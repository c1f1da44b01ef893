package net.taldalia.xuanmu.ui

/** Used by LazyColumn item content type: maps an item index to the content type of that item. */
private class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Out-of-range indexes throw from the list lookup; the type depends only on the item found
     * there.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
