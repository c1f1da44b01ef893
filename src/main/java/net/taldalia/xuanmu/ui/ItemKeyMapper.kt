/*
 * Maps a list index to the key that key computes for the item there; out-of-range indexes throw.
 */
package net.taldalia.xuanmu.ui

private class ItemKeyMapper(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key(items[index])
}
