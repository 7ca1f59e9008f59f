package com.garlaren.tv.service

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Loads the banner of an activity's ad view.
 */
class AdService(private val activity: Activity) {
    fun initAdView(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }
}
