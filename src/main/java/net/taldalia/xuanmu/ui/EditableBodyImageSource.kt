/*
 * Builds a regex replacement function that returns each match's text unchanged.
 */
package net.taldalia.xuanmu.ui

import kotlin.text.MatchResult

fun EditableBodyImageSource(): (MatchResult) -> CharSequence = { it: MatchResult -> it.value }
