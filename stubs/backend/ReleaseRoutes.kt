// Part of the stand-in for the temple's WordPress backend (wjx-app: the release admin's APK upload and publish), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader

/** The form fields of a multipart request, by name. */
private fun Call.form(): Map<String, ByteArray> {
    val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
        ?: throw ApiError(400, "rest_invalid_param", "需要 multipart 表單")
    val parts = mutableMapOf<String, ByteArray>()
    MultipartReader(request.body, boundary).use { reader ->
        while (true) {
            val part = reader.nextPart() ?: break
            val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: continue
            parts[name] = part.body.readByteArray()
        }
    }
    return parts
}

fun releaseRoutes(r: Routes) {
    // "upload" keeps the APK sent (its SHA-256 must match) as an upload; "publish" makes an upload, the one named by
    // upload_id or the APK sent with it, the release wjx-app/v1/latest answers, with the notes and force flag sent.
    r.post("wp-json/wjx-app/v1/release") { call ->
        if (!call.requireUser().bool("mbscAppReleaseAdmin")) throw ApiError(403, "rest_forbidden", "沒有發布 App 的權限")
        val form = call.form()
        fun text(name: String) = form[name]?.toString(Charsets.UTF_8).orEmpty()
        val action = text("action")
        if (action != "upload" && action != "publish") throw ApiError(400, "rest_invalid_param", "未知的動作：$action")
        val uploads = call.store.list("app_release_uploads")
        val bytes = form["apk"]
        val upload = if (bytes != null) {
            val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            if (sha != text("sha256")) throw ApiError(400, "apk_checksum_mismatch", "APK 的 SHA-256 與送出的不符")
            val versionCode = text("version_code").toLongOrNull()?.takeIf { it > 0 }
                ?: throw ApiError(400, "rest_invalid_param", "缺少版本號")
            val id = call.store.nextId()
            val apk = "xuanmu-$versionCode-$id.apk"
            call.store.files[apk] = bytes
            JsonObject().apply {
                addProperty("id", id)
                addProperty("apk", apk)
                addProperty("versionCode", versionCode)
                addProperty("versionName", text("version_name"))
                addProperty("sha256", sha)
                addProperty("size", bytes.size)
                addProperty("notes", text("notes"))
            }.also { uploads.add(it) }
        } else {
            uploads.objects().firstOrNull { it.long("id") == text("upload_id").toLongOrNull() }
                ?: throw ApiError(404, "upload_not_found", "找不到已上傳的 APK，請重新上傳")
        }
        val version = "${upload.str("versionName")}（${upload.long("versionCode")}）"
        JsonObject().apply {
            addProperty("success", true)
            if (action == "upload") {
                addProperty("uploadId", upload.long("id"))
                addProperty("message", "已上傳 $version，Upload ID：${upload.long("id")}")
            } else {
                val release = call.store.obj("app_release")
                for (key in listOf("versionCode", "versionName", "apk", "sha256", "size")) release.add(key, upload.get(key))
                release.addProperty("notes", text("notes"))
                release.addProperty("forceUpdate", text("force_update") == "1")
                release.addProperty("published", true)
                addProperty("message", "已發布 $version")
            }
        }
    }
}
