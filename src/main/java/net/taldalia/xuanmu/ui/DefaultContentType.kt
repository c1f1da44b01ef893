package net.taldalia.xuanmu.ui

/**
 * Returns null for every item, so all items share one content type.
 */
private object DefaultContentType : Function1<Any?, Void?> {
  override fun invoke(item: Any?): Void? = null
}
