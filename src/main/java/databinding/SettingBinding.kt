package databinding

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.UnlockProBannerView

class SettingBinding(@JvmField val root: View) {
    @JvmField val close: View = root.findViewById(R.id.close)
    @JvmField val rate: View = root.findViewById(R.id.rate)
    @JvmField val share: View = root.findViewById(R.id.share)
    @JvmField val watermark: View = root.findViewById(R.id.watermark)
    @JvmField val watermarkToggle: SwitchMaterial = root.findViewById(R.id.watermark_toggle)
    @JvmField val privacyOptions: View = root.findViewById(R.id.privacy_options)
    @JvmField val editorSetting: View = root.findViewById(R.id.editor_setting)
    @JvmField val terms: View = root.findViewById(R.id.terms)
    @JvmField val faq: View = root.findViewById(R.id.faq)
    @JvmField val feedback: View = root.findViewById(R.id.feedback)
    @JvmField val premiumPlan: View = root.findViewById(R.id.premium_plan)
    @JvmField val proBanner: UnlockProBannerView = root.findViewById(R.id.pro_banner)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SettingBinding(inflater.inflate(R.layout.setting, null, false))
    }
}
