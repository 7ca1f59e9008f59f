/*
 * Fetches the notice list and fills the notice page's rows by position with title, date and
 * description. A tap only toggles the row's own open state and leaves the list as loaded. Before
 * the response the list is empty, so sizeOfNotice is zero.
 */
package com.garlaren.tv.notice

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.service.content.IContentService
import com.garlaren.tv.service.content.IContentServiceImpl
import com.garlaren.tv.vo.ContentVO

/**
 * Loads the notices (notice.php); a tap opens or closes a notice's description.
 */
class PresenterNotice : PresenterBaseImpl<InterfaceNotice.View>(), InterfaceNotice.Presenter {

    private val service: IContentService = IContentServiceImpl()
    private var notices: List<ContentVO> = ArrayList()

    override fun getNotices() {
        // Each success replaces the whole list, and the view gets the request's disposable with
        // every outcome.
        request(service.getNotices(), {
            notices = it
            view?.notifyData(disposable)
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    override fun rowAtPosition(rowView: RowNotice, position: Int) {
        rowView.setTitleText(notices[position].title)
        rowView.setCreatedText(notices[position].created)
        rowView.setDescriptionText(notices[position].description)
    }

    override fun clickNotice(rowView: RowNotice, position: Int) {
        rowView.changeOpenState()
    }

    override fun sizeOfNotice(): Int = notices.size
}
