/*
 * Keeps the last selected template, which changes only through selectTemplate.
 */
package template

import ixvelio.app.remove.snapbg.data.template.Template

class TemplatePicker {
    var selectedTemplate: Template? = null
        private set

    fun selectTemplate(template: Template) {
        selectedTemplate = template
    }
}
