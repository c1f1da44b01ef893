package net.taldalia.xuanmu.ui

private class ItemContentTypeMapper(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * Same lookup as the key mapper, but returns the item's content type.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
