package config

/**
 * Switches that remote config sets. Nothing in the project fetches remote config, so each switch
 * keeps its default until code sets it.
 */
object RemoteConfig {
    @Volatile
    var crashShield: Boolean = true

    fun isCrashShield(): Boolean {
        return crashShield
    }
}
