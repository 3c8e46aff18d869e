/*
 * An enum of three values with no fields.
 */
package tool

enum class AutoAiTab { OBJECT, TEXT, WIRE }
