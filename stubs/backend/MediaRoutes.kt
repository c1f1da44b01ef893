// Part of the stand-in for the temple's WordPress backend (media: small solid-colour PNGs for every image url), used by the start command and the tests.
package stubs.backend

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/** A valid PNG of one colour, width × height pixels. */
fun solidPng(rgb: Int, width: Int = 16, height: Int = 9): ByteArray {
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    fun chunk(type: String, body: ByteArray) {
        val crc = CRC32().apply { update(type.toByteArray()); update(body) }
        data.writeInt(body.size); data.write(type.toByteArray()); data.write(body); data.writeInt(crc.value.toInt())
    }
    data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    val header = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }
    chunk("IHDR", header.toByteArray())
    val pixels = ByteArrayOutputStream()
    DeflaterOutputStream(pixels).use { z ->
        repeat(height) {
            z.write(0) // filter: none
            repeat(width) { z.write(rgb shr 16 and 0xff); z.write(rgb shr 8 and 0xff); z.write(rgb and 0xff) }
        }
    }
    chunk("IDAT", pixels.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

fun mediaRoutes(r: Routes) {
    // Any name answers; its colour follows from the name, so different images look different.
    r.get("media/{name}") { call ->
        val rgb = call.param("name").hashCode() and 0x7f7f7f or 0x404040
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(solidPng(rgb)))
    }
    // YouTube thumbnails (the app asks {xuanmu.baseUrl}vi/<id>/hqdefault.jpg): a dark image per video.
    r.get("vi/{id}/hqdefault.jpg") { call ->
        val rgb = call.param("id").hashCode() and 0x3f3f3f
        // Answers a 16×9 PNG under a .jpg name, unlike YouTube, whose hqdefault.jpg thumbnails are
        // 480×360 JPEGs.
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(solidPng(rgb)))
    }
}
