/*
 * Hosts the detail screen: on view creation it reads the ContentVO from its arguments and asks the
 * presenter for link types, then reacts to one of three presenter callbacks. notifyData builds the
 * three-column grid and AdapterDetail, while notifyUpdate and notifyError hide the list and show
 * an error panel with a message. Choosing a link opens ActPlayer carrying the link and the
 * content.
 */
package com.garlaren.tv.detail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import com.garlaren.tv.ActPlayer
import com.garlaren.tv.AppMedia
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.frag_detail.*

/**
 * =======================Section===========================
 * 제목: FragDetail
 * 설명: Detail 부분을 담당하는 Fragment 부분입니다.
 */
class FragDetail : FragPresenterBase<InterfaceDetail.View, InterfaceDetail.Presenter>(), InterfaceDetail.View {
    companion object {
        const val TAG_NAME = "FragDetail"
    }

    override fun onCreatePresenter(): InterfaceDetail.Presenter {
        return PresenterDetail()
    }

    override fun getLayout(): Int {
        return R.layout.frag_detail
    }

    private var content: ContentVO? = null
    private lateinit var adapter: AdapterDetail
    private lateinit var app: AppMedia

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.app = activity?.application as AppMedia

        arguments?.let {
            // A missing or non-ContentVO argument yields null, which is still passed to
            // getLinkTypes; with no arguments at all nothing is requested.
            content = it.getSerializable(KeyName.CONTENT) as? ContentVO
            presenter?.getLinkTypes(content)
        }
    }

    override fun notifyData(disposable: Disposable?) {
        // Three columns: link rows take one span each, so they wrap three per line under the
        // header.
        val manager = GridLayoutManager(context, 3)
        // 첫 번째 줄(정보 행)은 전체 너비를 차지합니다.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if(position == 0) 3 else 1
            }
        }

        // The cast holds because onCreatePresenter creates a PresenterDetail.
        adapter = AdapterDetail(presenter as PresenterDetail)
        rvDetail.adapter = adapter
        rvDetail.layoutManager = manager
        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        super.setDisposable(disposable)
        // The updateMessage from AppPreference settings is shown when present; otherwise the
        // generic error guide is used.
        failedGetContents(AppPreference.getSettings()?.updateMessage?: getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        super.setDisposable(disposable)
        // Codes of 500 or more, e.g. 503, show the connection-failure guide; lower codes such as
        // 404, or a null code, show the generic guide.
        failedGetContents(if(errorCode != null && errorCode >= 500) getString(R.string.app_connected_fail_guide)
        else getString(R.string.app_error_guide))
    }

    private fun failedGetContents(text: String) {
        rvDetail.visibility = View.GONE
        incUpdate.visibility = View.VISIBLE
        incUpdate.findViewById<TextView>(R.id.tvConnectError).text = text
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        progressDetail.visibility = if(isShow) View.VISIBLE else View.GONE

    }

    /**
     * ====ActPlayer Intent ====
     * 사용되는 LinkVO 및 기타 정보도 이 함수를 통해서 가지고 이동합니다.
     */
    override fun goChoicePlayers(linkType: LinkVO) {

        val intent = Intent(context, ActPlayer::class.java)
        intent.putExtra(KeyName.LINK_OBJECT, linkType)
        intent.putExtra(KeyName.CONTENT, content)
        // context is null once the fragment is detached, in which case nothing starts.
        context?.startActivity(intent)
    }
}
