/*
 * An AppCompatActivity with no behaviour beyond its base class.
 */
package ixvelio.app.remove.screen.setting.editor

import androidx.appcompat.app.AppCompatActivity

class EditorSettingActivity : AppCompatActivity()
