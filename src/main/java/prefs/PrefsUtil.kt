/*
 * Static helpers around SharedPreferences. The typed get and put wrappers work on a preferences
 * object passed in, and every write uses apply, which saves asynchronously. Two readers use the
 * shared app_prefs file.
 */
package prefs

import android.content.SharedPreferences
import settings.AppPrefsHolder

object PrefsUtil {
    @JvmStatic
    fun putLong(value: Long, prefs: SharedPreferences, key: String) = prefs.edit().putLong(key, value).apply()

    @JvmStatic
    fun getInt(prefs: SharedPreferences, key: String): Int = prefs.getInt(key, 0)

    @JvmStatic
    fun putInt(prefs: SharedPreferences, value: Int, key: String) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getString(prefs: SharedPreferences, key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun getBoolean(prefs: SharedPreferences, key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Boolean) = putBoolean(prefs, key, value)

    @JvmStatic
    fun isPremium(): Boolean = AppPrefsHolder.get().getBoolean("IS_PREMIUM", false)

    @JvmStatic
    fun getSavedEnhanceVideoCount(): Int = getInt(AppPrefsHolder.get(), "SAVED_ENHANCE_VIDEO_COUNT")
}
