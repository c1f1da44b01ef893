/*
 * Returns null for any item, so all items share one content type.
 */
package net.taldalia.xuanmu.ui

internal object AdminUserEditNullContentType : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?
    ): Nothing? = null
}
