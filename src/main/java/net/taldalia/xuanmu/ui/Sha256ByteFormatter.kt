/*
 * Turns one byte into two lowercase hex digits.
 */
package net.taldalia.xuanmu.ui

internal object Sha256ByteFormatter : (Byte) -> CharSequence {
    /**
     * Negative bytes print unsigned: -1 gives "ff", 10 gives "0a".
     */
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
