package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Only "publish" sends a nonzero upload id, and the APK is dropped only when that id is positive.
 * Any other action always sends the APK with id 0.
 */
private fun submitApkRelease(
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
