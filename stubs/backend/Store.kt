// Part of the stand-in for the temple's WordPress backend (the in-memory store seeded from seed/*.json), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * The merged top-level keys of every seed file. Handlers run under the store's lock (the dispatcher
 * holds it); code outside a handler takes it with [locked].
 */
class Store(dir: File = File("stubs/backend/seed")) {
    val data = JsonObject()
    /** token → user id */
    val tokens: MutableMap<String, Long> = Collections.synchronizedMap(mutableMapOf())
    /** Uploaded files (APKs) by name. */
    val files: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())
    private val ids: AtomicLong

    init {
        val files = dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }
            ?: error("stand-in seed folder not found: ${dir.absolutePath}")
        for (f in files) {
            val seed = f.reader(Charsets.UTF_8).use { JsonParser.parseReader(it) }.asJsonObject
            for ((k, v) in seed.entrySet()) data.add(k, v)
        }
        for ((resource, items) in content().entrySet()) items.asJsonArray.objects().forEach { datesFromOffset(resource, it) }
        ids = AtomicLong(maxId(data))
    }

    fun <T> locked(block: Store.() -> T): T = synchronized(this) { block() }
    fun nextId(): Long = ids.incrementAndGet()

    @Synchronized fun list(key: String): JsonArray = data.getAsJsonArray(key) ?: JsonArray().also { data.add(key, it) }
    @Synchronized fun obj(key: String): JsonObject = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }

    /** content: resource name ("news", "events", ...) → array of ContentItem-shaped objects. */
    fun content(): JsonObject = obj("content")
    fun items(resource: String): JsonArray? = content().getAsJsonArray(resource)

    fun user(id: Long): JsonObject? = list("users").objects().firstOrNull { it.long("id") == id }
    fun userByLogin(login: String): JsonObject? =
        list("users").objects().firstOrNull { it.str("username").equals(login, true) || it.str("email").equals(login, true) }
    /** A new token for the user (what login issues). */
    fun issueToken(userId: Long): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = userId }
    /** Signs a seeded user in without its password (for tests and the start): the token to put in TokenStore. */
    @Synchronized fun signIn(login: String): String =
        issueToken(userByLogin(login)?.long("id") ?: error("no seeded user \"$login\""))

    fun role(key: String): JsonObject? = list("roles").objects().firstOrNull { it.str("key") == key }

    /** The user's own capabilities plus those of the role named by its "role". */
    @Synchronized fun caps(user: JsonObject): Set<String> {
        val own = user.getAsJsonArray("capabilities")?.map { it.asString } ?: emptyList()
        val fromRole = role(user.str("role"))?.getAsJsonArray("capabilities")?.map { it.asString } ?: emptyList()
        return (own + fromRole).toSortedSet()
    }

    /** "day_offset": n becomes the item's date (today + n); an event's start/end date and an album's date follow it. */
    private fun datesFromOffset(resource: String, item: JsonObject) {
        val offset = item.remove("day_offset")?.asLong ?: return
        val day = LocalDate.now().plusDays(offset)
        val event = item.getAsJsonObject("event")
        item.addProperty("date", "${day}T${event?.str("start_time")?.ifBlank { null } ?: "09:00"}:00")
        if (event != null) {
            event.addProperty("start_date", day.toString())
            event.addProperty("end_date", day.plusDays(event.remove("days")?.asLong ?: 0).toString())
        }
        if (resource == "albums") {
            item.addProperty("album_date", day.toString())
            item.addProperty("album_year", day.year)
            item.addProperty("album_month", day.monthValue)
            item.addProperty("album_day", day.dayOfMonth)
        }
    }

    private fun maxId(e: JsonElement): Long = when {
        e.isJsonArray -> e.asJsonArray.maxOfOrNull { maxId(it) } ?: 0
        e.isJsonObject -> e.asJsonObject.entrySet().maxOfOrNull { (k, v) ->
            if (k.endsWith("id") && v.isJsonPrimitive && v.asJsonPrimitive.isNumber) v.asLong else maxId(v)
        } ?: 0
        else -> 0
    }
}

fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.long(key: String): Long = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull() ?: 0
fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.lowercase() in setOf("true", "1", "yes", "on")
