package net.taldalia.xuanmu.ui

/** 定位权限请求的结果回调，不做处理。 */
internal val LocationPermissionResultHandler: (Map<String, Boolean>) -> Unit = {}
