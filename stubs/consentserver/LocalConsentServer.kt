/*
 * Stand-in for the game's own consent server (region, vendor list and consent sync), which can't be
 * had. It listens on this machine's loopback address only; the manifest meta-data
 * com.lorrafen.consent.BASE_URL (see ConsentUrlProvider) points the app at it.
 */
package consentserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Answers GET /api/v1/applies with the headers X-Easy-Applies (the region code it was given:
 * -1 unknown, 0 other, 1 EU, 2 US_CA) and X-Easy-Vendor-List-Version; GET /api/v1/vendor_list with
 * a vendor list in the IAB GVL v2 shape, in the first language asked for; POST /api/v1/applies
 * (the sync) with the consent strings built from the consent that was sent.
 */
class LocalConsentServer(
    @Volatile var region: Int = 1,
    @Volatile var vendorListVersion: Int = 1,
    port: Int = 0
) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Paths of the requests received, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/api/v1/applies") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
            if (exchange.requestMethod == "POST") {
                answerSync(exchange)
            } else {
                exchange.responseHeaders.add("X-Easy-Applies", region.toString())
                exchange.responseHeaders.add("X-Easy-Vendor-List-Version", vendorListVersion.toString())
                send(exchange, 200, "")
            }
        }
        server.createContext("/api/v1/vendor_list") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
            val language = exchange.requestHeaders.getFirst("Accept-Language")
                ?.split(',')?.first()?.substringBefore('-')?.ifEmpty { null } ?: "en"
            exchange.responseHeaders.add("X-Easy-Consent-Language", language)
            exchange.responseHeaders.add("Content-Type", "application/json")
            send(exchange, 200, vendorList().toString())
        }
    }

    fun start(): LocalConsentServer = apply { server.start() }

    fun stop() = server.stop(0)

    /**
     * The TC string is a plain join of the version and the Base64 bit sets that were sent; the US
     * privacy string is "1Y" + (Y when do-not-sell is on, else N) + "N".
     */
    private fun answerSync(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val ads = JsonParser.parseString(body).asJsonObject.getAsJsonObject("consent_ads")
        val gdpr = ads?.get("gdpr")?.takeIf { it.isJsonObject }?.asJsonObject
        val ccpa = ads?.get("ccpa")?.takeIf { it.isJsonObject }?.asJsonObject
        val answer = JsonObject().apply {
            add("consent_ads", JsonObject().apply {
                addProperty("tcf_string", gdpr?.let {
                    listOf("vendor_list_version", "purpose_consents", "purpose_legitimate_interests",
                        "vendor_consents", "vendor_legitimate_interests")
                        .joinToString(".") { key -> it.get(key)?.asString ?: "" }
                } ?: "")
                addProperty("ccpa_string", ccpa?.let { "1Y" + (if (it.get("state")?.asInt == 2) "Y" else "N") + "N" } ?: "")
            })
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, 200, answer.toString())
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    /**
     * Purposes 1-10, special purposes 1-2, features 1-3, stack 42 (purposes 2-10) and three vendors:
     * one using purposes only, one with legitimate-interest purposes, and one whose legitimate
     * interest names purpose 1, which the app does not support.
     */
    private fun vendorList(): JsonObject = JsonObject().apply {
        addProperty("vendorListVersion", vendorListVersion)
        add("purposes", entries((1..10).toList(), "Purpose"))
        add("specialPurposes", entries(listOf(1, 2), "Special purpose"))
        add("features", entries(listOf(1, 2, 3), "Feature"))
        add("stacks", JsonObject().apply {
            add("42", JsonObject().apply {
                addProperty("id", 42)
                addProperty("name", "Personalised ads and content")
                addProperty("description", "Ads and content can be personalised and measured.")
                add("purposes", ints((2..10).toList()))
            })
        })
        add("vendors", JsonObject().apply {
            add("1", vendor(1, "Vendor One", purposes = listOf(1, 2, 3, 4), legInt = emptyList(), features = listOf(1)))
            add("2", vendor(2, "Vendor Two", purposes = listOf(1), legInt = listOf(2, 7, 10), features = listOf(2)))
            add("3", vendor(3, "Vendor Three", purposes = listOf(1, 2), legInt = listOf(1), features = emptyList()))
        })
    }

    private fun entries(ids: List<Int>, label: String) = JsonObject().apply {
        ids.forEach { id ->
            add(id.toString(), JsonObject().apply {
                addProperty("id", id)
                addProperty("name", "$label $id")
                addProperty("description", "What $label $id is for.")
                addProperty("descriptionLegal", "Vendors can:\n* use data for $label $id\n* keep it as the law allows")
            })
        }
    }

    private fun vendor(id: Int, name: String, purposes: List<Int>, legInt: List<Int>, features: List<Int>) =
        JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            add("purposes", ints(purposes))
            add("legIntPurposes", ints(legInt))
            add("specialPurposes", ints(listOf(1)))
            add("features", ints(features))
            addProperty("policyUrl", "$baseUrl/vendor$id/privacy")
        }

    private fun ints(values: List<Int>) = JsonArray().apply { values.forEach { add(it) } }
}
