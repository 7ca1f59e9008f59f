/*
 * Shows a list of content related to one content item passed in the fragment arguments, acting as
 * the View side of the InterfaceRelate contract. onViewCreated reads the view type and content
 * from the arguments and asks the presenter to load data. The presenter then answers through
 * notifyData, notifyDataSetChanged, notifyUpdate or notifyError, and each of these hides the
 * progress bar. On failure the list is hidden and an included message panel is shown in its place.
 * goDetailContent passes a chosen content on to the host activity.
 */
package com.garlaren.tv.relate

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorContent
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO
import io.reactivex.disposables.Disposable

class FragRelate : FragPresenterBase<InterfaceRelate.View, InterfaceRelate.Presenter>(), InterfaceRelate.View {
    companion object {
        const val TAG_NAME = "FragRelate"
    }

    /**
     * Set only when the host activity implements ConnectorContent; goDetailContent reads it.
     */
    private lateinit var connector: ConnectorContent

    private lateinit var adapter: AdapterRelate

    private var content: ContentVO? = null

    private lateinit var app: AppMedia

    override fun onCreatePresenter(): InterfaceRelate.Presenter {
        return PresenterRelate()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val activity = activity
        // The is-check smart-casts activity, so it can be assigned to connector directly.
        if (activity != null&&activity is ConnectorContent) {
            connector = activity
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app = activity?.application as AppMedia
        val args = arguments
        if (args != null) {
            // Both values are read with safe casts, so a missing or wrongly typed argument becomes
            // null and is passed to the presenter as is. Without any arguments, no load is
            // requested.
            val typeView: TypeView? = args.getSerializable(KeyName.TYPE_VIEW) as? TypeView
            content = args.getSerializable(KeyName.CONTENT) as? ContentVO
            presenter?.getRelateDatas(typeView, content)
        }
    }

    override fun getLayout(): Int {
        return R.layout.frag_relate
    }

    override fun notifyData(disposable: Disposable?) {
        // This is the only place the adapter is created, so notifyDataSetChanged must not run
        // before the first notifyData. The cast holds because onCreatePresenter returns a
        // PresenterRelate.
        adapter = AdapterRelate(presenter as PresenterRelate)
        view!!.findViewById<RecyclerView>(R.id.rvRelate).adapter = adapter
        showProgressbar(false)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        super.setDisposable(disposable)
        // Falls back to the generic error text when there are no settings or no update message.
        failedGetContents(AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide))
    }

    /**
     * A null code counts as not server-side. For example, 503 shows the connection-failure text,
     * while 404 or null shows the generic error text.
     */
    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        super.setDisposable(disposable)
        // Server-side errors (5xx) get the connection failure message
        failedGetContents(if (errorCode != null && errorCode >= 500) getString(R.string.app_connected_fail_guide) else getString(R.string.app_error_guide))
    }

    private fun failedGetContents(message: String) {
        // Swaps the list for the incUpdate panel and writes message into that panel's
        // tvConnectError.
        view!!.findViewById<RecyclerView>(R.id.rvRelate).visibility = View.GONE

        view!!.findViewById<View>(R.id.incUpdate).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.incUpdate).findViewById<TextView>(R.id.tvConnectError).text = message

        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        view!!.findViewById<ProgressBar>(R.id.progressRelate).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goDetailContent(content: ContentVO?) {
        connector.goDetail(content)
    }
}
