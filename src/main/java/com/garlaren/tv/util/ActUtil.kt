/*
 * Helpers that put a fragment into an activity's container view through its support
 * FragmentManager.
 */
package com.garlaren.tv.util

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

fun addContentFragment(activity: AppCompatActivity, @IdRes frameId: Int, fragment: Fragment) {
    // Add does not touch the back stack, so Back will not remove this fragment.
    activity.supportFragmentManager.beginTransaction().add(frameId, fragment).commit()
}

fun replaceContentFragment(activity: AppCompatActivity, @IdRes frameId: Int, fragment: Fragment) {
    // Records the replace on the back stack so that Back restores the previous fragment.
    activity.supportFragmentManager.beginTransaction().replace(frameId, fragment).addToBackStack(null).commit()
}
