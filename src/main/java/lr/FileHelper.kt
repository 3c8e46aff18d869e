/*
 * An empty class with no members; ColorViewModel takes an instance of it.
 */
package lr

class FileHelper
