// Part of the stand-in for the temple's WordPress backend (wjx-app: the published release and its APK), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun updateRoutes(r: Routes) {
    // The published release against the caller's version: an update when the release is newer.
    r.get("wp-json/wjx-app/v1/latest") { call ->
        val release = call.store.obj("app_release")
        val current = call.query("versionCode")?.toIntOrNull() ?: 0
        val latest = release.long("versionCode").toInt()
        val apk = release.str("apk")
        JsonObject().apply {
            addProperty("success", true)
            addProperty("published", release.bool("published"))
            addProperty("currentVersionCode", current)
            addProperty("currentVersionName", call.query("versionName").orEmpty())
            addProperty("updateAvailable", release.bool("published") && latest > current)
            addProperty("forceUpdate", release.bool("forceUpdate"))
            addProperty("latestVersionCode", latest)
            addProperty("latestVersionName", release.str("versionName"))
            addProperty("apkDownloadUrl", if (apk.isBlank()) "" else "{base}/wp-json/wjx-app/v1/apk/$apk")
            addProperty("apkSha256", release.str("sha256"))
            addProperty("apkSize", release.long("size"))
            addProperty("releaseNotes", release.str("notes"))
        }
    }
    r.get("wp-json/wjx-app/v1/apk/{name}") { call ->
        val bytes = call.store.files[call.param("name")] ?: throw ApiError(404, "rest_not_found", "找不到 APK")
        MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(bytes))
    }
}
