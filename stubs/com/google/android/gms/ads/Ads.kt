// Stand-in for the AdMob SDK, not served here; it fetches no ads. A requested ad loads on the main
// looper's next turn; showing it logs it and uses it up.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.gms.ads.reward.RewardedVideoAd

internal fun later(action: () -> Unit) = Handler(Looper.getMainLooper()).post(action)

object MobileAds {
    var appId: String? = null; private set
    private val rewardedVideoAd = RewardedVideoAd()

    fun initialize(context: Context, appId: String) {
        this.appId = appId
    }

    fun getRewardedVideoAdInstance(context: Context) = rewardedVideoAd
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/**
 * This enum has only SMART_BANNER, unlike the SDK's AdSize, which is a class with many sizes.
 */
enum class AdSize { SMART_BANNER }

/**
 * This AdView is a plain View, unlike the SDK's, which is a ViewGroup.
 */
class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) = later { Log.i("Ads", "banner $adUnitId loaded") }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false; private set

    fun loadAd(request: AdRequest) = later { isLoaded = true }

    fun show() {
        if (isLoaded) Log.i("Ads", "interstitial $adUnitId shown")
        isLoaded = false
    }
}
