package app.rate2

import com.google.gson.annotations.SerializedName

/**
 * Настройки диалога оценки, читаемые из конфига.
 */
class RateConfigImpl :
    RateConfig {

    // По умолчанию enabled = false
    @SerializedName("enabled")
    private var enabledFlag: Int = 0

    // Включено только при значении 1
    override val isEnabled: Boolean
        get() = 1 == enabledFlag

    // Попытка показать при каком номере запуска приложения
    @SerializedName("start")
    override val start: Int = 1

    // Каждый N-ый запуск
    @SerializedName("interval")
    override val interval: Int = 10

    // Лимит показов rate диалога
    @SerializedName("limit")
    override val limit: Int = 3

    // Версия текстов
    @SerializedName("ver")
    override val version: Int = 1

    /**
     * Gson writes fields by reflection, so a config key replaces the default even on a val. A
     * missing key keeps the default shown here.
     */
    @SerializedName("title")
    override val title: String = "Hello"

    @SerializedName("message")
    override val message: String = "Do you like our app?"

    @SerializedName("ok")
    override val okText: String = "Yes, Rate it!"

    @SerializedName("cancel")
    override val cancelText: String = "Cancel"

    /**
     * Prints the raw enabled int rather than isEnabled, so values other than 0 and 1 stay visible.
     */
    override fun toString(): String {
        return "RateConfigImpl(" +
                "enabled=$enabledFlag, " +
                "start=$start, " +
                "interval=$interval, " +
                "limit=$limit, " +
                "version=$version, " +
                "title='$title', " +
                "message='$message', " +
                "ok='$okText', " +
                "cancel='$cancelText'" +
                ")"
    }
}
