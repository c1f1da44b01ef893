package net.taldalia.xuanmu.ui

private class ItemKeyMapper(
  private val key: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * Looks up the item at index and returns its key. An index outside items throws.
   */
  override fun invoke(index: Int): Any? = key(items[index])
}
