// Stand-in for the ad SDK's request (not the SDK itself): an empty request that AdView accepts.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
