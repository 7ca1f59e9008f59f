/*
 * Shows the player choices for one link type of a content and carries out the chosen one.
 * onViewCreated hands the arguments to PresenterChoice, which builds the list and calls notifyData
 * each time it grows. The presenter then calls back goAppPlayer, goWebPlayer or showRequestEdit
 * for a tapped choice, and the outcome of an edit request comes back as a toast.
 */
package com.garlaren.tv.choice

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.garlaren.tv.ActVideo
import com.garlaren.tv.ConnectorPlayer
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

/**
 * The player choices for one link type ("LINK_OBJECT") of a content ("CONTENT").
 */
class FragChoice : FragPresenterBase<InterfaceChoice.View, InterfaceChoice.Presenter>(), InterfaceChoice.View {

    companion object {
        const val TAG_NAME = "FragChoice"
    }

    private var linkType: LinkVO? = null

    override fun getLayout(): Int = R.layout.frag_choice

    override fun onCreatePresenter(): InterfaceChoice.Presenter = PresenterChoice()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing or wrong entry leaves linkType null; the presenter then gets an empty type
            // name and no links, so only the request-edit choice appears.
            linkType = it.getSerializable(KeyName.LINK_OBJECT) as? LinkVO
            val content = it.getSerializable(KeyName.CONTENT) as? ContentVO
            presenter?.initChoicePlayers(content, linkType?.type?.name ?: "", linkType?.links ?: ArrayList())
        }
    }

    /** The first call on a view shows the list and the host's bottom ad; later ones refresh it. */
    override fun notifyData() {
        val recycler = view!!.findViewById<RecyclerView>(R.id.rvChoice)
        // A recycler that already has an adapter is just refreshed; otherwise a two-column grid is
        // set, whose header spans both columns, and a host that implements ConnectorPlayer is
        // asked for its bottom ad.
        recycler.adapter?.notifyDataSetChanged() ?: run {
            recycler.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = HeaderSpanSizeLookup() }
            recycler.adapter = AdapterChoice(presenter as PresenterChoice)
            (activity as? ConnectorPlayer)?.showBottomAd()
        }
    }

    override fun goAppPlayer(url: String) {
        // The in-app player reads the address from its STREAM_URL extra.
        startActivity(Intent(context, ActVideo::class.java).putExtra("STREAM_URL", url))
    }

    override fun goWebPlayer(url: String) {
        // The address goes to any app that handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showRequestEdit() {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.request_edit_message)
                .setNegativeButton(R.string.cancel, DismissClickListener)
                .setPositiveButton(R.string.confirm) { _, _ -> linkType?.let { presenter?.reportEditLink(it) } }
                .show()
    }

    override fun requestEditSuccess() {
        Toast.makeText(context, R.string.request_edit_success, Toast.LENGTH_SHORT).show()
    }

    override fun requestEditFailed() {
        Toast.makeText(context, R.string.request_edit_failed, Toast.LENGTH_SHORT).show()
    }
}
