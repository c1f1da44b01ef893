/*
 * Body for creating advice; only title is required, and status defaults to draft.
 */
package net.taldalia.xuanmu.data

data class AdviceCreateBody(
    val title: String,
    val content: String = "",
    val excerpt: String = "",
    val pinned: Boolean = false,
    val status: String = "draft",
)
