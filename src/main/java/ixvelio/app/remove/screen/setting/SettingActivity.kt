/*
 * Settings screen. It inflates SettingBinding and gives each row a SettingClickListener that knows
 * the row's position. It sets the watermark switch from the saved preference, on by default, with
 * its own change listener. While the activity lives, the discount banner follows RemoteConfig's
 * discount percent.
 */
package ixvelio.app.remove.screen.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.setting.DiscountBannerCollector
import app.setting.SettingClickListener
import app.setting.WatermarkToggleListener
import consent.ConsentManager
import databinding.SettingBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import prefs.PrefsUtil
import repository.RemoteConfig
import settings.AppPrefsHolder

class SettingActivity : AppCompatActivity() {
    lateinit var binding: SettingBinding

    /**
     * The ConsentManager is built on first access, not when the activity is created.
     */
    @JvmField
    val consentManagerLazy: Lazy<ConsentManager> = lazy { ConsentManager() }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reordering this list changes which action each row runs, because the listener keys on
        // position.
        with(binding) {
            // The index picks the row's action; the pro banner's is past the rows.
            listOf(close, rate, share, watermark, privacyOptions, editorSetting, terms, faq, feedback, premiumPlan, proBanner)
                .forEachIndexed { index, row -> row.setOnClickListener(SettingClickListener(this@SettingActivity, index)) }
            // With no saved value the switch starts on.
            watermarkToggle.isChecked = PrefsUtil.getBoolean(AppPrefsHolder.get(), "enable_watermark", true)
            watermarkToggle.setOnCheckedChangeListener(WatermarkToggleListener())
        }
        lifecycleScope.launch {
            // collectLatest cancels the banner's work for a value when a newer one arrives. The
            // collection ends when the lifecycle scope is cancelled.
            RemoteConfig.discountPercent.collectLatest(DiscountBannerCollector(this@SettingActivity, null) as suspend (Int) -> Unit)
        }
    }
}
