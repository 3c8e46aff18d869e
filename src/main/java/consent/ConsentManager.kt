package consent

/** The app's consent holder; the settings screen shows the privacy options form through UMP with it. */
class ConsentManager
