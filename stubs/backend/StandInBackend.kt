// Part of the stand-in for the temple's WordPress backend (server, routing, errors), used by the start command and the tests.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** A refusal answered with the WordPress REST error body {"code","message","data":{"status"}}. */
class ApiError(val status: Int, val code: String, message: String) : RuntimeException(message)

typealias Handler = (Call) -> Any?

/** Registered routes; a path is relative to the site root ("wp-json/wjx52/v1/palace") and may hold {name} segments. */
class Routes {
    class Route(val method: String, val segments: List<String>, val handler: Handler) {
        val params = segments.count { it.startsWith("{") }

        fun match(method: String, path: List<String>): Map<String, String>? {
            if (method != this.method || path.size != segments.size) return null
            val out = mutableMapOf<String, String>()
            for ((s, p) in segments.zip(path)) {
                // Segments compare case-sensitively here, so a path differing only in letter case
                // finds no route; WordPress matches its REST routes case-insensitively.
                if (s.startsWith("{")) out[s.trim('{', '}')] = p else if (s != p) return null
            }
            return out
        }
    }

    /** Copy-on-write, so a test may add a route while requests are being answered. */
    val all = java.util.concurrent.CopyOnWriteArrayList<Route>()
    fun get(path: String, h: Handler) = add("GET", path, h)
    fun post(path: String, h: Handler) = add("POST", path, h)
    fun delete(path: String, h: Handler) = add("DELETE", path, h)
    private fun add(method: String, path: String, h: Handler) {
        all += Route(method, path.trim('/').split('/'), h)
    }

    /** The matching route with the fewest {params}, so literal routes win over patterns. */
    fun find(method: String, path: List<String>): Pair<Route, Map<String, String>>? =
        all.mapNotNull { r -> r.match(method, path)?.let { r to it } }.minByOrNull { it.first.params }
}

/** One request as a handler sees it. */
class Call(val request: RecordedRequest, val params: Map<String, String>, val backend: StandInBackend) {
    val store get() = backend.store
    fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    fun param(name: String): String = params[name] ?: ""

    private val bodyText by lazy { request.body.readUtf8() }

    /** The JSON body; an empty object when there is none or it is not a JSON object. */
    fun body(): JsonObject = runCatching { JsonParser.parseString(bodyText).asJsonObject }.getOrElse { JsonObject() }

    val token: String? get() = request.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.ifBlank { null }
    val user: JsonObject? get() = token?.let { store.tokens[it] }?.let { store.user(it) }

    fun requireUser(): JsonObject = user ?: throw ApiError(401, "rest_not_logged_in", "請先登入")
    fun hasCap(cap: String): Boolean = user?.let { cap in store.caps(it) } ?: false
    fun requireCap(cap: String): JsonObject {
        val u = requireUser()
        if (cap !in store.caps(u)) throw ApiError(403, "rest_forbidden", "沒有權限")
        return u
    }
}

class StandInBackend : Dispatcher() {
    val store = Store()
    val routes = Routes()
    private val server = MockWebServer()
    /** The base url, ending with "/". Strings in answers that start with "{base}/" are made absolute with it. */
    val url: String get() = "http://127.0.0.1:${server.port}/"

    init {
        authRoutes(routes)
        adminRoutes(routes)
        homeRoutes(routes)
        contentRoutes(routes)
        mediaRoutes(routes)
        albumRoutes(routes)
        nearbyRoutes(routes)
        registrationRoutes(routes)
        pushRoutes(routes)
        taxiRoutes(routes)
        updateRoutes(routes)
        releaseRoutes(routes)
        consultRoutes(routes)
        driverRoutes(routes)
        favoriteRoutes(routes)
        taxiAdminRoutes(routes)
        consultAdminRoutes(routes)
        adviceRoutes(routes)
        contentAdminRoutes(routes)
        consultSettingsRoutes(routes)
        eventRoutes(routes)
        homeAdminRoutes(routes)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.pathSegments?.filter { it.isNotEmpty() } ?: emptyList()
        // The route is picked only by the request's own method in this stub. WordPress also takes
        // an override from a _method query parameter or an X-HTTP-Method-Override header.
        val method = request.method ?: "GET"
        return try {
            val (route, params) = routes.find(method, path)
                ?: throw ApiError(404, "rest_no_route", "找不到符合網址和請求方式的路由。")
            val result = synchronized(store) { route.handler(Call(request, params, this)) }
            result as? MockResponse ?: json(200, result)
        } catch (e: ApiError) {
            errorBody(e.status, e.code, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            errorBody(500, "internal_server_error", e.toString())
        }
    }

    private fun errorBody(status: Int, code: String, message: String): MockResponse {
        val data = JsonObject().apply { addProperty("status", status) }
        return json(status, JsonObject().apply { addProperty("code", code); addProperty("message", message); add("data", data) })
    }

    private fun json(status: Int, value: Any?): MockResponse {
        val text = if (value is JsonElement) gson.toJson(value) else gson.toJson(value ?: JsonObject())
        return MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json; charset=UTF-8")
            .setBody(text.replace("{base}/", url))
    }

    private var stopped = false

    /** Stops the server (MockWebServer calls this back on its dispatcher, hence the guard). */
    override fun shutdown() {
        if (stopped) return
        stopped = true
        if (System.getProperty(PROPERTY) == url) System.clearProperty(PROPERTY)
        server.shutdown()
    }

    companion object {
        const val PROPERTY = "xuanmu.baseUrl"
        val gson = GsonBuilder().disableHtmlEscaping().create()

        fun start(): StandInBackend {
            val b = StandInBackend()
            b.server.dispatcher = b
            b.server.start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty(PROPERTY, b.url)
            return b
        }
    }
}
