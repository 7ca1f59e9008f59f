/*
 * Reads a view type, a push type and a content item from the launching intent. On first creation
 * it places one page in contentContainer: a relate list, a detail page or a notice page. Each page
 * gets its arguments in a Bundle and is paired with a new presenter through attachView. Push
 * launches pick the page by push type, and other launches pick it by view type. goDetail, reached
 * through ConnectorContent, puts a detail page in place with replaceContentFragment, while the
 * first page uses addContentFragment.
 */
package com.garlaren.tv

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.garlaren.tv.detail.FragDetail
import com.garlaren.tv.detail.PresenterDetail
import com.garlaren.tv.enum_.TypePush
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.notice.PresenterNotice
import com.garlaren.tv.relate.FragRelate
import com.garlaren.tv.relate.PresenterRelate
import com.garlaren.tv.service.AdService
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.util.addContentFragment
import com.garlaren.tv.util.replaceContentFragment
import com.garlaren.tv.vo.ContentVO
import kotlinx.android.synthetic.main.act_content.*

class ActContent: AppCompatActivity(), ConnectorContent {

	companion object {
		const val TAG_NAME = "ActRelate"
	}

	// These three are refilled from the intent on every onCreate, restored ones included. Each is
	// null when its extra is missing or holds another type.
	private var type: TypeView? = null
	private var pushType: TypePush? = null
	private var content: ContentVO? = null

	// - Override Methods ---------------------------
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_content)

		setSupportActionBar(contentToolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		AdService(this).initAdView(contentAdView)

		// The safe cast `as?` yields null for a mismatched extra instead of throwing.
		type = intent.getSerializableExtra(KeyName.TYPE_VIEW) as? TypeView
		pushType = intent.getSerializableExtra(KeyName.PUSH_TYPE) as? TypePush
		content = intent.getSerializableExtra(KeyName.CONTENT) as? ContentVO

		// A recreated activity keeps the page that the fragment manager restores.
		if (savedInstanceState != null) return

		// Example: with no push type and type MOVIE a detail page is added. A null type, or any
		// type outside these three, gets the relate list.
		if (pushType == null) {
			when (type) {
				TypeView.NEWS_NEW, TypeView.MOVIE, TypeView.ETC -> addDetail()
				else -> addRelate()
			}
		} else {
			// A push type other than P_CONTENT or P_NOTICE adds no page, so the container stays
			// empty.
			when (pushType) {
				TypePush.P_CONTENT -> addDetail()
				TypePush.P_NOTICE -> addNotice()
				else -> {}
			}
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

	// - Private Methods ----------------------------
	private fun addRelate() {
		// The relate page is the only first page that receives both the view type and the content.
		FragRelate().also {
			it.arguments = Bundle().apply {
				putSerializable(KeyName.TYPE_VIEW, type)
				putSerializable(KeyName.CONTENT, content)
			}

			addContentFragment(this, contentContainer.id, it)

			PresenterRelate().attachView(it)
		}
	}

	private fun addDetail() {
		FragDetail().also {
			it.arguments = Bundle().apply {
				putSerializable(KeyName.CONTENT, content)
			}

			addContentFragment(this, contentContainer.id, it)

			PresenterDetail().attachView(it)
		}
	}

	private fun addNotice() {
		FragNotice().also {
			// The notice page always gets TypeView.NOTI, whatever type the intent carried.
			it.arguments = Bundle().apply {
				putSerializable(KeyName.TYPE_VIEW, TypeView.NOTI)
			}

			addContentFragment(this, contentContainer.id, it)

			PresenterNotice().attachView(it)
		}
	}

	// - Override Methods[ConnectorContent] ---------
	override fun goDetail(content: ContentVO?) {
		// The parameter content shadows the field, so the detail page shows the content passed in,
		// not the one from the intent.
		FragDetail().also {
			it.arguments = Bundle().apply {
				putSerializable(KeyName.CONTENT, content)
			}

			replaceContentFragment(this, contentContainer.id, it)

			PresenterDetail().attachView(it)
		}
	}

}
