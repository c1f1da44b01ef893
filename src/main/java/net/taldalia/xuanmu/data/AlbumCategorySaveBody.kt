/*
 * Holds a category's name, parent and order to save; only the name has no default.
 */
package net.taldalia.xuanmu.data

data class AlbumCategorySaveBody(
  val name: String,
  val parent: Long = 0,
  val order: Int = 10
)
