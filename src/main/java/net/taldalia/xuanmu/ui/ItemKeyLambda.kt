package net.taldalia.xuanmu.ui

/**
 * Used by LazyColumn item key: maps an item index to the key of the item at that index.
 */
private class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list lookup throws; the key comes from the item, not
     * its position.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
