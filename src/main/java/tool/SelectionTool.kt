/*
 * An enum of two values, MANUAL and AUTO, with no fields.
 */
package tool

enum class SelectionTool { MANUAL, AUTO }
