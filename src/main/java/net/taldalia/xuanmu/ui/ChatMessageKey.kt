/*
 * Gives each chat message its id as its list key.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.ChatMessage

data object ChatMessageKey : (ChatMessage) -> Any? {
    override fun invoke(message: ChatMessage): Any? = message.id
}
