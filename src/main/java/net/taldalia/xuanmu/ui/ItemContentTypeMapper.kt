/*
 * Maps a list index to a content type by applying contentType to the item at that index; an index
 * outside items throws.
 */
package net.taldalia.xuanmu.ui

private class ItemContentTypeMapper(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
