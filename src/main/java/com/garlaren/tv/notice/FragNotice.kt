/*
 * Hosts the notice list screen and reacts to its presenter's outcomes. onViewCreated shows the
 * progress bar and asks the presenter for notices. The presenter then calls back either
 * notifyData, which attaches a fresh AdapterNotice, or notifyUpdate or notifyError, which hide the
 * list and show the error panel with a message. Every outcome path hides the progress bar again.
 * These callbacks expect the fragment's view to exist when they run.
 */
package com.garlaren.tv.notice

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.garlaren.tv.ActMain
import com.garlaren.tv.ActResult
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorMain
import com.garlaren.tv.ConnectorResult
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.util.AppPreference
import io.reactivex.disposables.Disposable

class FragNotice : FragPresenterBase<InterfaceNotice.View, InterfaceNotice.Presenter>(), InterfaceNotice.View {

    companion object {
        const val TAG_NAME = "FragNotice"
    }

    private var app: AppMedia? = null
    private var act: Activity? = null

    override fun getLayout(): Int = R.layout.frag_notice

    override fun onCreatePresenter(): InterfaceNotice.Presenter {
        return PresenterNotice()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // act is set only when the host implements one of the two connectors; otherwise it stays
        // null.
        if (activity is ConnectorMain) act = activity as ActMain
        else if (activity is ConnectorResult) act = activity as ActResult

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia
        // Progress is shown before the request starts; each notify callback hides it.
        showProgressbar(true)
        presenter?.getNotices()

        Log.d(TAG_NAME, "type is $type")
    }


    override fun notifyData(disposable: Disposable?) {

        // The adapter reads rows straight from the presenter, so this cast relies on
        // onCreatePresenter returning a PresenterNotice.
        val adapter = AdapterNotice(presenter as PresenterNotice)
        view!!.findViewById<RecyclerView>(R.id.rvNotice).adapter = adapter
        showProgressbar(false)
    }


    override fun notifyUpdate(disposable: Disposable?) {
        super.setDisposable(disposable)
        // Falls back to the generic error text when there are no settings or no update message is
        // stored.
        val message = AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide)
        failedGetContents(message)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        super.setDisposable(disposable)
        // Server-side codes pick the connection message: 503 shows app_connected_fail_guide, while
        // 404 or a null code shows app_error_guide.
        val message = if (errorCode!= null && errorCode  >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide)
        failedGetContents(message)
    }

    private fun failedGetContents(text: String) {
        // Swaps the list for the included error panel, whose tvConnectError shows the message.
        view!!.findViewById<RecyclerView>(R.id.rvNotice).visibility = View.GONE
        view!!.findViewById<View>(R.id.incUpdate).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.incUpdate).findViewById<TextView>(R.id.tvConnectError).text = text
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        view!!.findViewById<ProgressBar>(R.id.progressNotice).visibility = if (isShow) View.VISIBLE else View.GONE

    }
}
