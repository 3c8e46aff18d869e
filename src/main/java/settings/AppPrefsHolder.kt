/*
 * Returns the application context's private app_prefs preferences; Android returns the same
 * instance for the same name.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import ixvelio.app.remove.IxveLioApplication

object AppPrefsHolder {
    @JvmStatic
    fun get(): SharedPreferences = IxveLioApplication.appContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
}
