// Stand-in for the ad SDK's banner view (not the SDK itself): it fetches no ad and shows a plain
// "Ad" label once a request is loaded, so the app's layouts and AdService run without the SDK.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun loadAd(request: AdRequest) {
        text = "Ad"
    }
}
