/*
 * Reports whether creating an album succeeded, with the album's id, title and a message.
 */
package net.taldalia.xuanmu.data

data class AlbumCreateResponse(
  val success: Boolean = false,
  val id: Long = 0,
  val title: String = "",
  val message: String = ""
)
