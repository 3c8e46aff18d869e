/*
 * A template known only by its id string.
 */
package ixvelio.app.remove.snapbg.data.template

data class Template(val id: String)
