/*
 * Parses config JSON into ExternalConfigDto with the game's deserializer, then checks what each
 * mapper makes of it: the gameinter settings, whose defaults differ between killer and classic,
 * the marketing thresholds and the daily challenge rules. A last test has a ConfigAdapter read a
 * class from a nested path.
 */
package configtests

import app.config.mapping.DcRulesMapper
import app.config.mapping.GameInterConfigMapper
import app.config.mapping.MarketingEventsMapper
import com.google.gson.GsonBuilder
import com.lorrafen.config.adapters.ConfigAdapter
import com.lorrafen.sudoku.sdk.config.ExternalConfigDeserializer
import game.config.ExternalConfigDto
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The game's settings are read from the config's "extended_params" and mapped with their rules:
 * values out of range or set fall back to the defaults, which depend on the game.
 */
class ConfigMappingTest {

    /**
     * Builds a fresh Gson on each call, with only the DTO deserializer registered.
     */
    private fun parse(json: String): ExternalConfigDto =
        GsonBuilder().registerTypeAdapter(ExternalConfigDto::class.java, ExternalConfigDeserializer()).create()
            .fromJson(json, ExternalConfigDto::class.java)

    @Test
    fun gameSettingsComeFromExtendedParams() {
        val dto = parse(
            """{"ispremium":0,"extended_params":{"gameinter":{"enabled":1,"time_out_hard":90,"trigger":"cages"},
               "marketing_events":{"n_dc_Finished_in_x_days__x":9,"n_games_finished__n":2}}}"""
        )

        val inter = GameInterConfigMapper().toGameInterConfig(dto, isKiller = false)
        assertEquals(90L, inter.timeoutHard)
        assertEquals("cages", inter.trigger)
        // time_out_hard 90 is taken as given; the medium timeout is absent and gets the classic
        // default of 180.
        assertEquals(180L, inter.timeoutMedium)

        val marketing = MarketingEventsMapper().toMarketingEvents(dto)
        assertEquals(9, marketing.dcFinishedInXDaysX)
        assertEquals(2, marketing.gamesFinishedN)
        // without a marketing_events object every threshold takes its default
        assertEquals(3, MarketingEventsMapper().toMarketingEvents(parse("{}")).sessionEachDaysN)
    }

    @Test
    fun missingOrUnknownValuesTakeTheGamesDefaults() {
        // Only a trigger is given: enabled and the timeouts fall back to the killer defaults,
        // while "none" is kept as given.
        val dto = parse("""{"extended_params":{"gameinter":{"trigger":"none"}}}""")

        val killer = GameInterConfigMapper().toGameInterConfig(dto, isKiller = true)
        assertEquals(false, killer.isEnabled)
        assertEquals("none", killer.trigger)
        assertEquals(460L, killer.timeoutGiant)

        // An empty config gives the classic defaults: enabled, trigger "numbers" and a giant
        // timeout of 72000, against the killer's false and 460.
        val classic = GameInterConfigMapper().toGameInterConfig(parse("{}"), isKiller = false)
        assertEquals(true, classic.isEnabled)
        assertEquals("numbers", classic.trigger)
        assertEquals(72000L, classic.timeoutGiant)
    }

    @Test
    fun dcRulesUseTheGivenSetsOrAllDefaults() {
        val given = DcRulesMapper().toDcRules(
            parse("""{"extended_params":{"dc_rules":{"predefined_probability":{"7":{"easy":100}},"biggest_difficulty":5}}}""")
        )
        assertEquals(100, given.getProbabilitySet(7).easy)
        // a level that the given sets lack gets the default set, not one of the built-in levels
        assertEquals(10, given.getProbabilitySet(1).easy)
        assertEquals(5, given.getBiggestDifficulty())

        // Without dc_rules the built-in sets apply: level 1 easy is 65 and the biggest difficulty
        // 80. With dc_rules given, the default set for level 1 has 10.
        val defaults = DcRulesMapper().toDcRules(parse("{}"))
        assertEquals(65, defaults.getProbabilitySet(1).easy)
        assertEquals(80, defaults.getBiggestDifficulty())
    }

    /**
     * A plain class with a no-argument constructor, which Gson fills by field name.
     */
    class LimitConfig {
        var limit: Int = 0
    }

    @Test
    fun aConfigAdapterReadsItsClassAtItsPath() {
        // The adapter is registered for LimitConfig with the path ads then rate, so it reads the
        // object at ads.rate instead of the root.
        val gson = GsonBuilder()
            .registerTypeAdapter(LimitConfig::class.java, ConfigAdapter(LimitConfig::class.java, listOf("ads", "rate")))
            .create()

        assertEquals(4, gson.fromJson("""{"ads":{"rate":{"limit":4}}}""", LimitConfig::class.java).limit)
    }
}
