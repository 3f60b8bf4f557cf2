// Stand-in for the app's API server, which is not part of this program. It answers the app's
// Retrofit calls from the JSON data file it is started with (see api-data.json) and from the
// connection requests it is sent; its "account" entry is the user the sign-up screen signs in.
// Start it with the command in README.md.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(private val data: JsonObject) {
    private val server = HttpServer.create()

    /** Connection requests received: "guideId/identityId". */
    val connectionRequests = mutableListOf<String>()

    /** Starts on the loopback port given (0: a free one) and returns the port. */
    fun start(port: Int): Int {
        server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/") { exchange ->
            val (status, body) = try {
                route(exchange)
            } catch (e: NoSuchElementException) {
                404 to null
            }
            val bytes = (body?.toString() ?: "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server.address.port
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun route(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val path = exchange.requestURI.path.trim('/').split("/").drop(1)
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        return when {
            path == listOf("account") -> data.get("account")?.let { 200 to it } ?: (404 to null)
            path == listOf("offboarding") -> 200 to (data.get("offboarding") ?: JsonObject())
            path.size == 2 && path[0] == "spaces" -> 200 to list("spaces").first { it["uid"].asString == path[1] }
            path == listOf("guides") -> 200 to searchGuides(query)
            path.size == 2 && path[0] == "guides" -> 200 to list("guides").first { it["id"].asString == path[1] }
            path.size == 4 && path[2] == "attendees" ->
                200 to attendee(path[1], path[3].toInt(), query["code"]).let { withStatus(it, path[1]) }
            path.size == 3 && path[2] == "connections" && exchange.requestMethod == "POST" -> {
                val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                val attendee = attendee(path[1], request["identityId"].asInt, request["identityCode"].asString)
                connectionRequests.add("${path[1]}/${attendee["id"].asInt}")
                200 to JsonObject().apply { add("status", withStatus(attendee, path[1])["connectionStatus"]) }
            }
            else -> 404 to null
        }
    }

    private fun list(name: String): List<JsonObject> = (data.getAsJsonArray(name) ?: JsonArray()).map { it.asJsonObject }

    /** Guides whose name holds q, in the space asked for if any, from offset, at most limit. */
    private fun searchGuides(query: Map<String, String>): JsonArray {
        val q = query["q"].orEmpty()
        val found = list("guides").filter { guide ->
            guide["name"].asString.contains(q, ignoreCase = true) &&
                (query["space"] == null || guide["spaceUid"]?.asString == query["space"])
        }
        val offset = query["offset"]?.toInt() ?: 0
        val limit = query["limit"]?.toInt() ?: found.size
        return JsonArray().apply { found.drop(offset).take(limit).forEach { add(it) } }
    }

    private fun attendee(guideId: String, identityId: Int, code: String?): JsonObject = list("attendees").first {
        it["guideId"].asString == guideId && it["id"].asInt == identityId && it["code"].asString == code
    }

    /** The attendee as the data has them, "requested" once a request for them arrived. */
    private fun withStatus(attendee: JsonObject, guideId: String): JsonObject {
        val copy = attendee.deepCopy()
        val status = copy["connectionStatus"]?.asString ?: "none"
        val requested = "$guideId/${copy["id"].asInt}" in connectionRequests
        copy.addProperty("connectionStatus", if (status == "none" && requested) "requested" else status)
        return copy
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val data = JsonParser.parseString(File(args.getOrElse(0) { "stubs/api-data.json" }).readText()).asJsonObject
            val port = ApiServer(data).start(args.getOrElse(1) { "8080" }.toInt())
            println("API server stand-in on http://localhost:$port")
        }
    }
}
