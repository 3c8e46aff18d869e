/*
 * Offers a cold flow: each collection reads PrefsUtil once and emits true when the user is not
 * premium.
 */
package ixvelio.app.remove.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.PrefsUtil

class SubscriptionRepository {
    val suggestPremium: Flow<Boolean> = flow { emit(!PrefsUtil.isPremium()) }
}
