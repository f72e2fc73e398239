/*
 * Holds two sets of ad identifiers, a plain set and a YP-prefixed set, plus the interstitial check
 * interval.
 */
package galrevik.icsehub

object Keys {
    val APP_ID="YOUR_ADMOB_APP_ID"
    val BANNER_ID="YOUR_BANNER_AD_UNIT_ID"
    val INTERSTITIAL="YOUR_INTERSTITIAL_AD_UNIT_ID"
    val REWARD="YOUR_REWARD_AD_UNIT_ID"

    val YP_APP_ID="YOUR_YP_ADMOB_APP_ID"
    val YP_BANNER_ID="YOUR_YP_BANNER_AD_UNIT_ID"
    val YP_INTERSTITIAL="YOUR_YP_INTERSTITIAL_AD_UNIT_ID"
    val YP_REWARD="YOUR_YP_REWARD_AD_UNIT_ID"

    /**
     * In milliseconds; interLoop reads it each time it schedules, so a change applies from the
     * next run.
     */
    var timeGap=4000L
}
