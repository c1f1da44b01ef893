package net.taldalia.xuanmu.ui

/**
 * Default content type: returns null for every item, so all items share one type.
 */
internal object AdminUserEditItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(
        it: Any?
    ): Nothing? = null
}
