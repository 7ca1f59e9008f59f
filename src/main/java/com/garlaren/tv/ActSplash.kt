/*
 * The Splash theme is applied before super.onCreate. The activity launches ActMain with state
 * "launch", then finishes itself.
 */
package com.garlaren.tv

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class ActSplash: AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.Splash)
		super.onCreate(savedInstanceState)

		Intent(this, ActMain::class.java).also {
			it.putExtra("state", "launch")
			startActivity(it)
		}

		finish()
	}

}
