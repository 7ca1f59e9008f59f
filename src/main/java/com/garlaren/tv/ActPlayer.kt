/*
 * Hosts one choice page in playerContainer, built from the link and content extras of the
 * launching intent. The page is paired with a new PresenterChoice on first creation only.
 * showBottomAd, reached through ConnectorPlayer, reveals the bottom ad view whose setup AdService
 * did in onCreate. The toolbar's up arrow behaves like the back key.
 */
package com.garlaren.tv

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View

import com.garlaren.tv.choice.FragChoice
import com.garlaren.tv.choice.PresenterChoice
import com.garlaren.tv.service.AdService
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.util.addContentFragment
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO
import kotlinx.android.synthetic.main.act_player.*

class ActPlayer: AppCompatActivity(), ConnectorPlayer {

	companion object {
		const val TAG_NAME = "ActPlayer"
	}

	private var linkType: LinkVO? = null
	private var content: ContentVO? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_player)

		setSupportActionBar(playerToolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		AdService(this).initAdView(playerAdView)

		linkType = intent.getSerializableExtra(KeyName.LINK_OBJECT) as? LinkVO
		content = intent.getSerializableExtra(KeyName.CONTENT) as? ContentVO

		// This is skipped when there is saved state, so a recreated activity does not stack a
		// second choice page on the restored one.
		if (savedInstanceState == null) FragChoice().also {
			it.arguments = Bundle().apply {
				putSerializable(KeyName.LINK_OBJECT, linkType)
				putSerializable(KeyName.CONTENT, content)
			}

			addContentFragment(this, playerContainer.id, it)

			PresenterChoice().attachView(it)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	// This only changes visibility. The ad view was already initialised in onCreate.
	override fun showBottomAd() {
		playerAdView.visibility = View.VISIBLE
	}

}
