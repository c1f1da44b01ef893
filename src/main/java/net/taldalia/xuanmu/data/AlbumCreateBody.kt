/*
 * Holds the fields for creating an album; only the title is required, and status defaults to
 * publish.
 */
package net.taldalia.xuanmu.data

data class AlbumCreateBody(
  val title: String,
  val description: String = "",
  val categoryId: Long = 0,
  val newCategoryName: String = "",
  val year: Int = 0,
  val month: Int = 0,
  val day: Int = 0,
  val status: String = "publish"
)
