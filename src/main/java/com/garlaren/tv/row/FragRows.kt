/*
 * Shows a list of contents in a RecyclerView and hands the loading work to PresenterRows. Once the
 * view exists it shows the progress bar and asks the presenter for contents, passing any search
 * text found in the arguments. The presenter answers through notifyData on the first load,
 * notifyDataSetChanged on updates, or notifyUpdate and notifyError on failure, and the failure
 * paths swap the list for an error panel. Paging repeats the same request, and a selected item
 * opens ActContent.
 */
package com.garlaren.tv.row

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.garlaren.tv.ActContent
import com.garlaren.tv.ActMain
import com.garlaren.tv.ActResult
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorMain
import com.garlaren.tv.ConnectorResult
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO

import io.reactivex.disposables.Disposable

/**
 * 컨텐츠 리스트를 보여준다.
 *
 * onAttach() :
 * 어떤 Activity를 Host하는지 등록한다.
 *
 * onViewCreated() :
 * Layout이 완료되고 난 후 View의 data를 세팅하고 Presenter에게 컨텐츠 요청 메소드를 호출한다.
 *
 */
open class FragRows: FragPresenterBase<InterfaceRows.View, InterfaceRows.Presenter>(), InterfaceRows.View {

    companion object {
        const val TAG_NAME = "FragRows"
    }

    private lateinit var app: AppMedia
    private var act: Activity? = null
    private lateinit var adapter: AdapterRows

    // 검색어가 전달되면 해당 검색어로 컨텐츠를 요청한다.
    private var searchText: String? = null

    override fun getLayout(): Int {
        return R.layout.frag_rows
    }

    override fun onCreatePresenter(): InterfaceRows.Presenter {
        return PresenterRows()
    }

    /**
     * Keeps the host activity only when it is a ConnectorMain or ConnectorResult, cast to ActMain
     * or ActResult; any other host leaves act null.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        when(activity) {
            is ConnectorMain -> this.act = activity as ActMain
            is ConnectorResult -> this.act = activity as ActResult
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app = activity?.application as AppMedia

        showProgressbar(true)

        // With no arguments no request is made and the progress bar stays visible.
        arguments?.let {

            searchText = it.getString(KeyName.SEARCH_TEXT)
            presenter?.getContents(type, searchText)
        }

        Log.d(TAG_NAME, "type is $type")
    }

    /**
     * 최기 로딩시 데이터 연결하여 설정한다.
     */
    override fun notifyData(disposable: Disposable?) {
        // Must run before notifyDataSetChanged, because adapter is lateinit and is only assigned
        // here.
        adapter = AdapterRows(presenter as PresenterRows, type)
        val rvRows = view!!.findViewById<RecyclerView>(R.id.rvRows)
        rvRows.adapter = adapter
        showProgressbar(false)
    }

    /**
     * 업데이트 시에 호출된다.
     */
    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        showProgressbar(false)
    }

    /**
     * Presenter에 다음 컨텐츠 요청을 한다.
     */
    override fun notifyPaging() {
        // Repeats the request with the same type and search text; no page number is passed from
        // here.
        showProgressbar(true)
        presenter?.getContents(this.type, searchText)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        super.setDisposable(disposable)
        val settings = AppPreference.getSettings()
        // Falls back to the generic error guide when there are no settings or no update message.
        val updateMessage = settings?.updateMessage ?: getString(R.string.app_error_guide)

        failedGetContents(updateMessage)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        super.setDisposable(disposable)
        // Codes of 500 and above, for example 503, show the connection failure guide; a code below
        // 500, such as 404, or a null code shows the generic error guide.
        val message = if (errorCode != null && errorCode >= 500) {
            getString(R.string.app_connected_fail_guide)
        } else {
            getString(R.string.app_error_guide)
        }

        failedGetContents(message)
    }

    /**
     * Hides the list, shows the incUpdate panel with the message and stops the progress bar;
     * nothing in this class shows the list again.
     */
    private fun failedGetContents(message: String) {
        val rvRows = view!!.findViewById<RecyclerView>(R.id.rvRows)
        rvRows.visibility = View.GONE

        val incUpdate = view!!.findViewById<View>(R.id.incUpdate)
        incUpdate.visibility = View.VISIBLE

        val tvConnectError = incUpdate.findViewById<TextView>(R.id.tvConnectError)
        tvConnectError.text = message

        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        // Uses view!!, so it may only be called while the fragment's view exists.
        view!!.findViewById<ProgressBar>(R.id.progressRow).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goContent(type: TypeView?, content: ContentVO?) {
        val intent = Intent(context, ActContent::class.java)
        intent.putExtra(KeyName.TYPE_VIEW, type)
        intent.putExtra(KeyName.CONTENT, content)

        context?.startActivity(intent)
    }
}
