/*
 * Shows the results of a text search. Once the view exists, it passes the search text from its
 * arguments to the presenter, which answers through notifyData, notifyUpdate or notifyError.
 * notifyData attaches an AdapterResult backed by the presenter, while the other two hide the list
 * and show an error panel with a message. Item taps come back as goAllContents, which is routed to
 * the host activity, or goRelateContents, which opens ActContent.
 */
package com.garlaren.tv.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.garlaren.tv.ActContent
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorResult
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO
import io.reactivex.disposables.Disposable

class FragResult : FragPresenterBase<InterfaceResult.View, InterfaceResult.Presenter>(), InterfaceResult.View {
    override fun getLayout(): Int = R.layout.frag_result
    override fun onCreatePresenter(): InterfaceResult.Presenter = PresenterResult()

    private lateinit var app: AppMedia
    private lateinit var connector : ConnectorResult

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // connector is set only when the host activity implements ConnectorResult, and
        // goAllContents reads it.
        activity?.let { if(it is ConnectorResult) connector = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia
        // A search starts only if arguments were supplied; a missing SEARCH_TEXT entry passes null
        // on to the presenter.
        arguments?.let {
            presenter?.getSearchResult(it.getString(KeyName.SEARCH_TEXT))
        }
    }

    override fun notifyData(disposable : Disposable?) {
        // A new adapter is built on every call, and it reads sizes and rows from the concrete
        // PresenterResult.
        val adapter = AdapterResult(presenter as PresenterResult)
        val rvResult = view!!.findViewById<RecyclerView>(R.id.rvResult)

        rvResult.adapter = adapter
        showProgressbar(false)
    }


    override fun notifyUpdate(disposable : Disposable?) {
        super.setDisposable(disposable)

        val settings = AppPreference.getSettings()
        failedGetContents(settings?.updateMessage?:getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable : Disposable?, errorCode : Int?) {
        super.setDisposable(disposable)

        // Codes of 500 and up, such as 503, get the connection-failure text; a code such as 404,
        // or a null code, gets the generic guide.
        val error = if(errorCode!=null && errorCode >= 500) getString(R.string.app_connected_fail_guide)
                    else getString(R.string.app_error_guide)

        failedGetContents(error)
    }

    private fun failedGetContents(message : String) {
        // Both failure paths use this: the list is hidden and the incUpdate panel shows the
        // message.
        view!!.findViewById<RecyclerView>(R.id.rvResult).visibility = View.GONE
        view!!.findViewById<View>(R.id.incUpdate).apply {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvConnectError).text = message
        }

        showProgressbar(false)
    }


    override fun showProgressbar(isShow : Boolean) {
        // Uses view!!, so it must run only while the fragment's view exists.
        view!!.findViewById<ProgressBar>(R.id.progressResult).visibility = if(isShow) View.VISIBLE else View.GONE
    }


    override fun goAllContents(type : TypeView?) {
        connector.changeFragment(type)
    }

    override fun goRelateContents(type : TypeView?, content : ContentVO?) {
        Intent(context, ActContent::class.java).apply {
            putExtra(KeyName.TYPE_VIEW, type)
            putExtra(KeyName.CONTENT, content)
        }.run {
            context?.startActivity(this)
        }
    }

    companion object {
        const val TAG_NAME = "FragResult"
    }
}
