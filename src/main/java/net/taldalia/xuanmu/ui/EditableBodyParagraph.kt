package net.taldalia.xuanmu.ui

// Blank lines become line breaks, other lines escaped paragraphs
fun EditableBodyParagraph(): (String) -> CharSequence = { it: String -> if (it.isBlank()) "<br>" else "<p>" + it.htmlEscape() + "</p>" }
