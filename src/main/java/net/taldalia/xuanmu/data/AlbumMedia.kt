/*
 * Describes one album media item by key and type, with attachment id, URLs, video fields and
 * capture time, all defaulting to empty or zero.
 */
package net.taldalia.xuanmu.data

data class AlbumMedia(
  val key: String = "",
  val type: String = "",
  val attachment_id: Long = 0,
  val url: String = "",
  val thumb: String = "",
  val youtube: String = "",
  val video_id: String = "",
  val captured_at: String = ""
)
