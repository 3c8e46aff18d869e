package data

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/** The video enhancer's remote settings (JSON under `enhance_video_config`); an unset value is null. */
data class EnhanceVideoConfig(
    val taskCheckRepeatTime: Int? = null,
    val taskCheckInterval: Int? = null,
    val limitResolution: Boolean? = null,
)

object PurchaseLink {
    fun config(): EnhanceVideoConfig =
        Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("enhance_video_config"), EnhanceVideoConfig::class.java)
            ?: EnhanceVideoConfig()
}
