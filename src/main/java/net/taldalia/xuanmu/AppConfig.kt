/*
 * Holds the server root and the endpoint paths. The full page and update addresses are built by
 * appending to BASE_URL, so its trailing slash keeps them well-formed.
 */
package net.taldalia.xuanmu

/**
 * 全局配置：服务器地址、API 路径。
 */
object AppConfig {
    /** 网站根地址（末尾需要带 / ）。 */
    const val BASE_URL = "https://portal.example/"

    /** 网站"APP下载"页。 */
    const val DOWNLOAD_PAGE = "${BASE_URL}app-download/"

    /** 应用市场页面。 */
    const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=net.taldalia.xuanmu"

    /** 网站隐私协议页；删除账号说明页；应用支持页。 */
    const val PRIVACY_URL = "${BASE_URL}privacy-policy/"
    const val ACCOUNT_DELETION_URL = "${BASE_URL}account-deletion/"
    const val APP_SUPPORT_URL = "${BASE_URL}app-support/"

    /** 应用内版本检查接口。 */
    const val UPDATE_API = "${BASE_URL}wp-json/wjx-app/v1/latest"

    /** native 端点所在路径。 */
    const val NATIVE_API = "wp-json/xuanmu-app/v1/"
    /** 附近救助端点（wjx-nearby）。 */
    const val NEARBY_API = "wp-json/wjx-nearby/v1/"
    /**
     * These paths have no host and no leading slash, unlike UPDATE_API, which already includes
     * BASE_URL.
     */
    const val TAXI_API = "wp-json/wjx-taxi/v1/"

    const val WJX_API = "wp-json/wjx52/v1/"
}
