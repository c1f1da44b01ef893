package net.taldalia.xuanmu.ui

/** Lazy key helper: maps an item index to its key. */
internal class NasSettingsItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The key comes from the item itself, not the index, so items keep their state when the list
     * reorders.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
