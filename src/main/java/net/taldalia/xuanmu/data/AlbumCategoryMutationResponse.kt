/*
 * Reports whether a category change succeeded, with the category's id, name and a message.
 */
package net.taldalia.xuanmu.data

data class AlbumCategoryMutationResponse(
  val success: Boolean = false,
  val id: Long = 0,
  val name: String = "",
  val message: String = ""
)
