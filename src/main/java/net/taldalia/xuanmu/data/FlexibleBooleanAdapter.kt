/*
 * Gson adapter that reads booleans from JSON booleans, numbers or strings and always writes them
 * back as plain JSON booleans.
 */
package net.taldalia.xuanmu.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class FlexibleBooleanAdapter : JsonDeserializer<Boolean>, JsonSerializer<Boolean> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Boolean {
        if (json == null || json.isJsonNull) return false
        if (json.isJsonPrimitive && json.asJsonPrimitive.isBoolean) return json.asBoolean
        // Numbers are read as Int, so 2 gives true and 0 gives false.
        if (json.isJsonPrimitive && json.asJsonPrimitive.isNumber) return json.asInt != 0
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            // Matching ignores case and surrounding spaces, so " Yes " is true; any other text,
            // including "no", is false.
            return when (json.asString.trim().lowercase()) {
                "1", "true", "yes", "on" -> true
                else -> false
            }
        }
        // Arrays and objects also give false.
        return false
    }

    override fun serialize(
        src: Boolean?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null value is written as false.
        return JsonPrimitive(src == true)
    }
}
