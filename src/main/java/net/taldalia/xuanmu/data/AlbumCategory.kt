/*
 * Holds one album category's id, name, parent, depth, path and display order, each with a default.
 */
package net.taldalia.xuanmu.data

data class AlbumCategory(
  val id: Long = 0,
  val name: String = "",
  val parent: Long = 0,
  val depth: Int = 0,
  val path: String = "",
  val order: Int = 10
)
