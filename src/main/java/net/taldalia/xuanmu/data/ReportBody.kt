package net.taldalia.xuanmu.data

/** 举报请求体：category=类别, note=说明 */
data class ReportBody(
    val category: String,
    val note: String
)
