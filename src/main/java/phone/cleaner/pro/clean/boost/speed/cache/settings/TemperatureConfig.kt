package phone.cleaner.pro.clean.boost.speed.cache.settings

object TemperatureConfig {
    // Battery temperature in °C, from the last battery broadcast
    var temperature: Float = 0f
}
