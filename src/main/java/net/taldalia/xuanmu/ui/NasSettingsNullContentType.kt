package net.taldalia.xuanmu.ui

/** Lazy content type helper: null content type. */
internal object NasSettingsNullContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one unnamed content type.
     */
    override fun invoke(item: Any?): Any? = null
}
