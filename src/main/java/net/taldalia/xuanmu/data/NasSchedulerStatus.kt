package net.taldalia.xuanmu.data

/** 定时器状态。 */
data class NasSchedulerStatus(
    val fixed_status: String = "",
    val fixed_label: String = "",
    val fixed_last: String = "",
    val fixed_age_seconds: Long? = null,
    val last_trigger_source: String = "",
    val last_trigger_at: String = "",
    val last_completed_at: String = "",
    val last_duration_ms: Long = 0L,
    val last_phase: String = "",
    val server_now: String = "",
)
