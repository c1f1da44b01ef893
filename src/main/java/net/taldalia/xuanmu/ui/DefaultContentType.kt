/*
 * A function object that returns null for every item, whatever its value.
 */
package net.taldalia.xuanmu.ui

private object DefaultContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
