/*
 * Pairs two Uris, uri and displayUri, in one result value.
 */
package ixvelio.app.remove.data

import android.net.Uri

data class SaveImageResult(val uri: Uri, val displayUri: Uri)
