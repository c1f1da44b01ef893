package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.AppConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * Only "publish" sends a nonzero upload id, and the APK is dropped only when that id is positive.
 * Any other action always sends the APK with id 0.
 */
internal fun submitApkRelease(
    vm: MainViewModel,
    action: String,
    apk: ApkCheck,
    uploadId: MutableState<Int>,
    notes: MutableState<String>,
    forceUpdate: MutableState<Boolean>
) =
    // Publishing an already uploaded build refers to it by id instead of sending the APK again
    postMobileRelease(
        vm.repo.tokenStore.token,
        if (uploadId.value > 0 && action == "publish") null else apk,
        if (action == "publish") uploadId.value else 0,
        action,
        notes.value,
        forceUpdate.value
    )

/** The release upload sits beside the update check (AppConfig.UPDATE_API), on the site the xuanmu.baseUrl setting names. */
private val releaseUrl: String
    get() = AppConfig.UPDATE_API.replace(AppConfig.BASE_URL, System.getProperty("xuanmu.baseUrl", AppConfig.BASE_URL))
        .replaceAfterLast('/', "release")

/**
 * Posts a release action ("upload" or "publish") as a form, with the APK and its check when [apk] is given;
 * the answer's JSON, or the server's message as the error.
 */
internal fun postMobileRelease(token: String, apk: ApkCheck?, uploadId: Int, action: String, notes: String, forceUpdate: Boolean): JSONObject {
    val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("action", action)
        .addFormDataPart("upload_id", uploadId.toString())
        .addFormDataPart("notes", notes)
        .addFormDataPart("force_update", if (forceUpdate) "1" else "0")
    if (apk != null) {
        form.addFormDataPart("package", apk.packageName)
            .addFormDataPart("version_code", apk.versionCode.toString())
            .addFormDataPart("version_name", apk.versionName)
            .addFormDataPart("sha256", apk.apkSha256)
            .addFormDataPart("apk", apk.name, apk.cacheFile.asRequestBody("application/vnd.android.package-archive".toMediaType()))
    }
    val request = Request.Builder().url(releaseUrl).header("Authorization", "Bearer $token").post(form.build()).build()
    return OkHttpClient().newCall(request).execute().use { response ->
        val body = JSONObject(response.body?.string().orEmpty().ifBlank { "{}" })
        if (!response.isSuccessful) error(body.optString("message", "HTTP ${response.code}"))
        body
    }
}
