/*
 * Checks a chosen APK for release: it copies the APK from a content URI into one fixed cache file
 * while hashing it, reads its package and signer, and compares both with the running app.
 * chooseCandidate is the shared entry point; CandidateChooseAction calls it for a listed
 * candidate. It sets busy, runs checkApk on the IO dispatcher, and publishes the result or the
 * error through the state holders. Every check writes the same cache path.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import java.io.File
import java.security.DigestInputStream
import java.security.MessageDigest

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds one candidate, so a list row can pass an instance directly as its click handler.
 */
internal class CandidateChooseAction(
    private val candidate: ApkCandidate,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val selected: MutableState<ApkCheck?>,
    private val uploadId: MutableState<Int>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        chooseCandidate(scope, busy, status, selected, uploadId, context, candidate.uri, candidate.name)
    }
}

/**
 * Copies the APK at [uri] into the cache and checks it (package, version, signer, SHA-256) into [selected];
 * a new choice drops the upload id held for the previous one.
 */
internal fun chooseCandidate(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    status: MutableState<String>,
    selected: MutableState<ApkCheck?>,
    uploadId: MutableState<Int>,
    context: Context,
    uri: Uri,
    name: String,
) {
    busy.value = true
    status.value = "檢查 $name…"
    scope.launch {
        runCatching { withContext(Dispatchers.IO) { checkApk(context, uri, name) } }
            .onSuccess {
                selected.value = it
                uploadId.value = 0
                status.value = if (it.passed) "檢查通過：$name" else "檢查未通過：$name"
            }
            .onFailure {
                // Clearing the selection on failure stops an earlier check from staying selected
                // after a newer file fails.
                selected.value = null
                status.value = "無法檢查 APK：${it.message}"
            }
        busy.value = false
    }
}

private fun checkApk(context: Context, uri: Uri, name: String): ApkCheck {
    // The path is always cacheDir/apk-release/release.apk; mkdirs creates the folder when missing,
    // and each call overwrites the previous copy.
    val file = File(File(context.cacheDir, "apk-release").apply { mkdirs() }, "release.apk")
    // DigestInputStream feeds the digest during the copy, so the hash covers exactly the bytes
    // written, in one read pass.
    val digest = MessageDigest.getInstance("SHA-256")
    (context.contentResolver.openInputStream(uri) ?: error("無法讀取檔案")).use { input ->
        file.outputStream().use { DigestInputStream(input, digest).copyTo(it) }
    }
    val pm = context.packageManager
    // A null result means the archive could not be parsed; error throws, and chooseCandidate's
    // runCatching turns that into a status message.
    val info = pm.getPackageArchiveInfo(file.path, 0) ?: error("不是有效的 APK")
    // An archive whose signature cannot be read (an unsigned one) has no signer.
    val signer = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNING_CERTIFICATES)?.let(::signerSha256).orEmpty()
    // The reference signer comes from the running app's own installed package.
    val installedSigner = signerSha256(pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES))
    return ApkCheck(
        cacheFile = file,
        name = name,
        packageName = info.packageName,
        versionName = info.versionName.orEmpty(),
        versionCode = info.longVersionCode.toInt(),
        signerSha256 = signer,
        installedSignerSha256 = installedSigner,
        apkSha256 = digest.digest().joinToString("", transform = Sha256FileByteFormatter),
        packageOk = info.packageName == context.packageName,
        signerOk = signer == installedSigner,
    )
}

/** The SHA-256 of the package's first signing certificate; empty when it has none. */
private fun signerSha256(info: PackageInfo): String =
    info.signingInfo?.apkContentsSigners?.firstOrNull()
        ?.let { MessageDigest.getInstance("SHA-256").digest(it.toByteArray()).joinToString("", transform = Sha256ByteFormatter) }
        .orEmpty()
