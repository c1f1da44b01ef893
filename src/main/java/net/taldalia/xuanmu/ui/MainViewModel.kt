/*
 * A view model that holds the home screen data, the signed-in member, favorites and consultation
 * booking notifications as StateFlows for the UI, each written only through its private
 * MutableStateFlow. Building it starts a home load and a member load. Every network call runs in
 * viewModelScope and catches its own failure, so one failed endpoint leaves the other flows at
 * their last values. A blank token in repo.tokenStore skips the member-only calls. The id of the
 * last seen booking is kept in shared preferences so the unread count survives restarts.
 */
package net.taldalia.xuanmu.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AppHomeConfig
import net.taldalia.xuanmu.data.AppHomeConfigBody
import net.taldalia.xuanmu.data.ConsultAvailabilityResponse
import net.taldalia.xuanmu.data.ConsultBooking
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.FavoriteItem
import net.taldalia.xuanmu.data.FavoriteToggleBody
import net.taldalia.xuanmu.data.HomeTickerItem
import net.taldalia.xuanmu.data.Me
import net.taldalia.xuanmu.data.Palace
import net.taldalia.xuanmu.data.SliderItem
import net.taldalia.xuanmu.data.XuanmuRepository

class MainViewModel(app: Application): AndroidViewModel(app) {
    /**
     * Every method reaches the server through repo.api and checks sign-in through repo.tokenStore.
     */
    val repo = XuanmuRepository(app)

    private val _palace = MutableStateFlow(Palace())
    val palace: StateFlow<Palace> = _palace

    private val _slider = MutableStateFlow<List<SliderItem>>(emptyList())
    val slider: StateFlow<List<SliderItem>> = _slider

    private val _homeTicker = MutableStateFlow<List<HomeTickerItem>>(emptyList())
    val homeTicker: StateFlow<List<HomeTickerItem>> = _homeTicker

    private val _homeConfig = MutableStateFlow(AppHomeConfig())
    val homeConfig: StateFlow<AppHomeConfig> = _homeConfig

    private val _recent = MutableStateFlow<List<ContentItem>>(emptyList())
    val recent: StateFlow<List<ContentItem>> = _recent

    private val _me = MutableStateFlow<Me?>(null)
    val me: StateFlow<Me?> = _me

    private val _favorites = MutableStateFlow<List<FavoriteItem>>(emptyList())
    val favorites: StateFlow<List<FavoriteItem>> = _favorites

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * notifyActivitiesChanged and notifyContentChanged bump these counters, so screens that
     * observe them can reload when the value changes.
     */
    private val _activityRefreshVersion = MutableStateFlow(0)
    val activityRefreshVersion: StateFlow<Int> = _activityRefreshVersion

    private val _contentRefreshVersion = MutableStateFlow(0)
    val contentRefreshVersion: StateFlow<Int> = _contentRefreshVersion

    private val _consultNotifications = MutableStateFlow<List<ConsultBooking>>(emptyList())
    val consultNotifications: StateFlow<List<ConsultBooking>> = _consultNotifications

    /**
     * Tells "not fetched yet" apart from "fetched and empty". It becomes true after any attempt,
     * including a refused or failed one.
     */
    private val _consultNotificationsLoaded = MutableStateFlow(false)
    val consultNotificationsLoaded: StateFlow<Boolean> = _consultNotificationsLoaded

    private val _consultNotificationsError = MutableStateFlow<String?>(null)
    val consultNotificationsError: StateFlow<String?> = _consultNotificationsError

    private val seenPrefs = app.getSharedPreferences("xuanmu_notifications", Context.MODE_PRIVATE)
    /**
     * Starts at 0 until markConsultNotificationsRead first stores a value.
     */
    private val _consultSeenId = MutableStateFlow(seenPrefs.getLong("consult_seen_id", 0))
    /** The newest consultation booking the notifications screen has shown: the bell counts the newer ones. */
    val consultSeenId: StateFlow<Long> = _consultSeenId

    init {
        refreshHome()
        refreshMe()
    }

    /**
     * The calls run one after another in a single coroutine. Each failure adds its message, or a
     * fixed fallback, to errs. If all calls succeed, error is set to null; otherwise it gets the
     * messages joined by a full-width semicolon. The config must load before the feed, because the
     * feed name and item limit come from it.
     */
    fun refreshHome() {
        viewModelScope.launch {
            val errs = mutableListOf<String>()
            runCatching { repo.api.palace() }.onSuccess { _palace.value = it }.onFailure { e -> errs += e.message ?: "宮廟資料讀取失敗" }
            runCatching { repo.api.slider() }.onSuccess { _slider.value = it.items }.onFailure { e -> errs += e.message ?: "輪播讀取失敗" }
            runCatching { repo.api.homeTicker("app") }.onSuccess { _homeTicker.value = it.items }.onFailure { e -> errs += e.message ?: "跑馬燈讀取失敗" }
            // If the config fails, the current config is kept, so the feed below still loads with
            // the last known feed and limit.
            val cfg = runCatching { repo.api.appConfig() }.getOrElse { e -> errs += e.message ?: "首頁設定讀取失敗"; _homeConfig.value }
            _homeConfig.value = cfg
            runCatching { repo.api.collection(cfg.homeFeed, perPage = cfg.homeFeedLimit) }.onSuccess { _recent.value = it.items }.onFailure { e -> errs += e.message ?: "近期資料讀取失敗" }
            _error.value = if (errs.isEmpty()) null else errs.joinToString("；")
        }
    }

    /**
     * A failure is ignored and error is not touched.
     */
    fun refreshHomeConfig() {
        viewModelScope.launch {
            runCatching { repo.api.appConfig() }.onSuccess { _homeConfig.value = it }
        }
    }

    fun refreshMe() {
        // With no token, the member is cleared without a network call. Favorites are left as they
        // are here.
        if (repo.tokenStore.token.isBlank()) {
            _me.value = null
            return
        }
        viewModelScope.launch {
            // Profile and config share one runCatching, so a config failure after me is set still
            // clears me. A favorites failure is caught inside and only empties the list.
            runCatching {
                _me.value = repo.api.me()
                _homeConfig.value = repo.api.appConfig()
                _favorites.value = runCatching { repo.api.favorites().items }.getOrElse { emptyList() }
            }.onFailure {
                // A failed profile or config load clears the signed-in state.
                _me.value = null
                _favorites.value = emptyList()
            }
        }
    }

    fun login(username: String, password: String, onDone: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            runCatching { repo.login(username, password) }.onSuccess { r ->
                if (!r.success) {
                    onDone(false, r.message)
                    return@launch
                }
                _me.value = r.user
                // After a good login, a failed config load keeps the current config and a failed
                // favorites load gives an empty list. Neither turns the login into a failure.
                _homeConfig.value = runCatching { repo.api.appConfig() }.getOrDefault(_homeConfig.value)
                _favorites.value = runCatching { repo.api.favorites().items }.getOrElse { emptyList() }
                onDone(true, "")
            }.onFailure { e -> onDone(false, e.message ?: "登入失敗") }
        }
    }

    /**
     * All member-bound state is cleared before the config is reloaded. A failed reload falls back
     * to a default AppHomeConfig instead of keeping the member's config. consultSeenId is not
     * reset.
     */
    fun logout(onDone: () -> Unit = {}) {
        viewModelScope.launch {
            repo.logout()
            _me.value = null
            _favorites.value = emptyList()
            _consultNotifications.value = emptyList()
            _consultNotificationsLoaded.value = false
            _consultNotificationsError.value = null
            _homeConfig.value = runCatching { repo.api.appConfig() }.getOrDefault(AppHomeConfig())
            onDone()
        }
    }

    /**
     * Unlike the other loaders, this one suspends, returns the rows and rethrows failures, so the
     * caller must catch them.
     */
    suspend fun refreshConsultNotifications(): List<ConsultBooking> {
        val me = _me.value
        // With no member, or when canViewConsult rejects the member, the state is marked loaded
        // and empty without any network call.
        if (me == null || !canViewConsult(me)) {
            _consultNotifications.value = emptyList()
            _consultNotificationsLoaded.value = true
            _consultNotificationsError.value = null
            return emptyList()
        }

        return try {
            // Falls back to the direct endpoint when the bridge call fails.
            val response = try {
                repo.api.consultNotificationsBridge(afterId = 0)
            } catch (_: Throwable) {
                repo.api.consultNotifications(afterId = 0)
            }
            // Rows are sorted by id, newest first. For example, ids 3, 7, 5 become 7, 5, 3.
            response.items.sortedByDescending { it.id }.also { rows ->
                _consultNotifications.value = rows
                _consultNotificationsLoaded.value = true
                _consultNotificationsError.value = null
            }
        } catch (err: Throwable) {
            // Marks the state loaded so the UI stops waiting, shows a generic message, then passes
            // the original error on.
            _consultNotificationsLoaded.value = true
            _consultNotificationsError.value = "問事預約通知暫時無法同步"
            throw err
        }
    }

    fun markConsultNotificationsRead() {
        // Does nothing when the list is empty. Otherwise it stores the largest id, for example 7
        // for rows 7, 5, 3. apply() writes the preference in the background.
        val latest = _consultNotifications.value.maxOfOrNull { it.id } ?: return
        seenPrefs.edit().putLong("consult_seen_id", latest).apply()
        _consultSeenId.value = latest
    }

    /** The date's availability, keeping the chosen providers only. */
    suspend fun loadProviderAvailability(providers: List<String>, date: String): ConsultAvailabilityResponse =
        repo.api.consultAvailability(date).let { r -> r.copy(providers = r.providers.filter { it.key in providers }) }

    /**
     * The config the server returns replaces the local one, so the home uses what was actually
     * saved.
     */
    fun saveHomeConfig(feed: String, limit: Int, onDone: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            runCatching { repo.api.saveAppConfig(AppHomeConfigBody(feed, limit)) }.onSuccess { cfg ->
                _homeConfig.value = cfg
                // The setting is saved even when the new feed fails to load; the home keeps its
                // old items until the next refresh.
                runCatching { repo.api.collection(cfg.homeFeed, perPage = cfg.homeFeedLimit).items }.onSuccess { _recent.value = it }
                onDone(true, "首頁顯示設定已更新")
            }.onFailure { e -> onDone(false, e.message ?: "儲存失敗") }
        }
    }

    /**
     * The counter is bumped before the reload starts, so observers can react at once.
     */
    fun notifyActivitiesChanged() {
        _activityRefreshVersion.value += 1
        refreshHome()
    }

    fun notifyContentChanged() {
        _contentRefreshVersion.value += 1
        refreshHome()
    }

    /**
     * Reloads only the ticker. A failure keeps the current items.
     */
    fun refreshHomeTicker() {
        viewModelScope.launch {
            runCatching { repo.api.homeTicker("app") }.onSuccess { _homeTicker.value = it.items }
        }
    }

    /**
     * With no token, the list is emptied at once. A failed load keeps the current list.
     */
    fun refreshFavorites() {
        if (repo.tokenStore.token.isBlank()) {
            _favorites.value = emptyList()
            return
        }
        viewModelScope.launch {
            runCatching { repo.api.favorites().items }.onSuccess { _favorites.value = it }
        }
    }

    /**
     * Checks only the local cache, which can lag behind the server until refreshFavorites or
     * setFavorite runs.
     */
    fun isFavorite(key: String): Boolean = _favorites.value.any { it.key == key }

    fun setFavorite(item: FavoriteToggleBody, onDone: (Boolean, String) -> Unit = { _, _ -> }) {
        if (repo.tokenStore.token.isBlank()) {
            onDone(false, "請先登入會員才能收藏")
            return
        }
        viewModelScope.launch {
            // The server's list replaces the cache. onDone's flag is the new favorited state, so
            // it is false both after a removal and after a failure; the message tells them apart.
            runCatching { repo.api.favoriteToggle(item) }.onSuccess { r ->
                _favorites.value = r.items
                onDone(r.favorited, if (r.favorited) "已加入收藏" else "已取消收藏")
            }.onFailure { e -> onDone(false, e.message ?: "收藏操作失敗") }
        }
    }
}
