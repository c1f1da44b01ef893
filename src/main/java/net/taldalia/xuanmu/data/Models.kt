/*
 * Builds a fixed set of fourteen quick-link entries as a new list on each call. Each entry passes
 * positional arguments to AppQuickLink: an id, an emoji, two display texts, a target string that
 * usually matches the id, an empty string, five flags and an integer.
 */
package net.taldalia.xuanmu.data

/**
 * The final integer rises with list position, from 10 to 130 with 85 placed between 80 and 90, so
 * sorting by it keeps this order. The first flag is true in every entry. "annual" is the only
 * entry whose target differs from its id.
 */
fun defaultAppQuickLinks(): List<AppQuickLink> = listOf(
    AppQuickLink("news", "📢", "最新消息", "查看宮方最新公告與消息", "news", "", true, true, true, true, false, 10),
    AppQuickLink("events", "📅", "活動", "查看近期與歷史活動", "events", "", true, true, true, true, false, 20),
    AppQuickLink("albums", "🖼️", "活動花絮", "查看活動相簿與照片", "albums", "", true, true, true, true, false, 30),
    AppQuickLink("services", "🙏", "線上服務", "查看宮方目前提供的線上服務", "services", "", true, true, true, false, true, 40),
    AppQuickLink("products", "🛍️", "結緣品", "查看目前公開的結緣品", "products", "", true, true, true, false, true, 50),
    AppQuickLink("palace", "🏯", "認識本宮", "宮廟介紹、交通與聯絡資訊", "palace", "", true, false, true, true, false, 60),
    AppQuickLink("annual", "📌", "每年注意事項", "查看年度重要提醒", "annual-notices", "", true, false, true, true, false, 70),
    AppQuickLink("advice", "📜", "勸世文", "查看宮方勸世文章", "advice", "", true, false, true, true, false, 80),
    AppQuickLink("services-hub", "🙏", "服務中心", "代客叫車、周邊推薦、線上服務與結緣品", "services-hub", "", true, false, false, true, false, 85),
    AppQuickLink("consult", "🗓️", "問事預約", "免登入預約師兄／母娘問事，並可查詢預約狀態", "consult", "", true, false, false, true, true, 90),
    AppQuickLink("taxi", "🚕", "代客叫車", "立即或預約叫車，支援行程追蹤", "taxi", "", true, false, false, false, true, 100),
    AppQuickLink("nearby-stay", "🏨", "周邊住宿", "宮方推薦與附近住宿探索", "nearby-stay", "", true, false, false, false, true, 110),
    AppQuickLink("nearby-food", "🍜", "周邊美食", "宮方推薦與附近美食探索", "nearby-food", "", true, false, false, false, true, 120),
    AppQuickLink("nearby-attraction", "🏞️", "周邊景點", "宮方推薦與附近景點探索", "nearby-attraction", "", true, false, false, false, true, 130),
)
