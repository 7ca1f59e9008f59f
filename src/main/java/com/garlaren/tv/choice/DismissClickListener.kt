/*
 * Stateless dialog button handler that only dismisses its own dialog.
 */
package com.garlaren.tv.choice

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
