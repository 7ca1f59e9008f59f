/*
 * Hosts the main screen: once the view exists it asks PresenterMain to load contents, and the
 * presenter answers through notifyData, notifyUpdate or notifyError. Success attaches AdapterMain
 * to rvMain, while the update and error paths hide the list and show the incUpdate panel with a
 * message. Each callback hands its Disposable to the base class through setDisposable. Navigation
 * either swaps fragments on the host activity through ConnectorMain or opens ActContent.
 */
package com.garlaren.tv.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.garlaren.tv.ActContent
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorMain
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO

import io.reactivex.disposables.Disposable

class FragMain: FragPresenterBase<InterfaceMain.View, InterfaceMain.Presenter>(), InterfaceMain.View {

    companion object {
        const val TAG_NAME: String = "FragMain"
    }

    /**
     * Set only when the host activity implements ConnectorMain; otherwise goContentsPage throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connector: ConnectorMain
    private var app: AppMedia? = null

    override fun onCreatePresenter(): InterfaceMain.Presenter = PresenterMain()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (activity is ConnectorMain) {
            connector = activity as ConnectorMain
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia
        // Loading starts only here, because every notify callback looks up views through view!!.
        presenter?.getContents()
    }

    override fun notifyData(disposable: Disposable?) {
        super.setDisposable(disposable)
        // The cast holds because onCreatePresenter always returns PresenterMain.
        val adapterMain = AdapterMain(presenter as PresenterMain)
        // Each notifyData builds a new adapter and replaces any earlier one.
        view!!.findViewById<RecyclerView>(R.id.rvMain).adapter = adapterMain
        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        super.setDisposable(disposable)
        // Uses the settings' updateMessage when both settings and message exist, else the generic
        // error guide.
        val message = AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide)
        failedGetContents(message)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        super.setDisposable(disposable)
        // For example, 503 gives the connection failure guide, while 404 or a null code gives the
        // generic error guide.
        val message =
                if (errorCode != null && errorCode >= 500) getString(R.string.app_connected_fail_guide)
                else getString(R.string.app_error_guide)

        failedGetContents(message)
    }

    private fun failedGetContents(message: String) {
        view!!.findViewById<RecyclerView>(R.id.rvMain).visibility = View.GONE
        view!!.findViewById<View>(R.id.incUpdate).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.incUpdate).findViewById<TextView>(R.id.tvConnectError).text = message
        showProgressbar(false)
    }

    override fun goContentsPage(type: TypeView?) {
        connector.changeFragment(type)
    }

    override fun goRelateContents(type: TypeView?, content: ContentVO?) {
        // 공지사항이면 바로 Fragment Change...
        if (type == TypeView.NOTI) {
            goContentsPage(type)
            return
        }

        val intent = Intent(context, ActContent::class.java)
        // Both values go through putExtra's Serializable or Parcelable overloads under the KeyName
        // keys.
        intent.putExtra(KeyName.TYPE_VIEW, type)
        intent.putExtra(KeyName.CONTENT, content)
        // With no context, as after detaching, the activity is not started and nothing is
        // reported.
        context?.startActivity(intent)
    }

    override fun showProgressbar(isShow: Boolean) {
        view!!.findViewById<ProgressBar>(R.id.progressMain).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * frag_main holds rvMain, progressMain and incUpdate, which the methods above look up.
     */
    override fun getLayout(): Int = R.layout.frag_main
}
