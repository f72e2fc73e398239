// Stand-in for the AdMob SDK's rewarded video: it loads as in ../Ads.kt; shown, it opens and closes.
package com.google.android.gms.ads.reward

import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.later

interface RewardItem { val amount: Int }

interface RewardedVideoAdListener {
    fun onRewarded(reward: RewardItem?)
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
}

class RewardedVideoAd internal constructor() {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    var adUnitId: String? = null; private set
    var isLoaded = false; private set

    fun loadAd(adUnitId: String, request: AdRequest) {
        this.adUnitId = adUnitId
        isLoaded = false
        later {
            isLoaded = true
            rewardedVideoAdListener?.onRewardedVideoAdLoaded()
        }
    }

    /**
     * Shown, it calls only opened and then closed, unlike the SDK, which also calls
     * onRewardedVideoStarted and onRewarded.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("Ads", "rewarded video $adUnitId shown")
        rewardedVideoAdListener?.onRewardedVideoAdOpened()
        rewardedVideoAdListener?.onRewardedVideoAdClosed()
    }
}
