/*
 * Maps each byte to a two-digit lowercase hex string.
 */
package net.taldalia.xuanmu.ui

internal object Sha256FileByteFormatter : (Byte) -> CharSequence {
    /**
     * Zero-padded to two digits, so 5 gives "05" and -16 gives "f0".
     */
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
