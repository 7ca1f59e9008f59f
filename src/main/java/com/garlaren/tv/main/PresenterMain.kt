/*
 * Fetches the home screen's rows and serves them to the home adapters: each row has a title, a
 * detail-button flag, a TypeView name and a list of contents. Row positions index contents and
 * item positions index that row's list. Taps come back through callContentsPage and
 * callRelateContents, which pass the view the row's type or the tapped content.
 */
package com.garlaren.tv.main

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.dto.MainDTO
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.RowNotice
import com.garlaren.tv.service.main.IMainService
import com.garlaren.tv.service.main.IMainServiceImpl

/**
 * Loads the home rows (main.php) and fills the rows and their items for the adapters.
 */
class PresenterMain : PresenterBaseImpl<InterfaceMain.View>(), InterfaceMain.Presenter {

    private val service: IMainService = IMainServiceImpl()
    /**
     * Empty until the first response, so the adapters show nothing.
     */
    private var contents: List<MainDTO> = ArrayList()

    override fun getContents() {
        request(service.getMainContents(), {
            contents = it
            view?.notifyData(disposable)
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    override fun sizeOfContents(): Int = contents.size

    override fun sizeOfRowContents(position: Int): Int = contents[position].list.size

    override fun convertPositionToType(position: Int): TypeView? =
            TypeView.values().firstOrNull { it.name == contents.getOrNull(position)?.typeView }

    override fun rowAtPosition(rowView: RowMain, position: Int) {
        val row = contents[position]
        rowView.setMainRowTitle(row.title)
        rowView.setMainRowDetailBtn(row.isDetail)
        rowView.setMainRowContents()
    }

    override fun rowAtMainRowPosition(rowView: RowMainRow, parentPosition: Int, position: Int) {
        val content = contents[parentPosition].list[position]
        rowView.setMainRowThumbnailImage(content.thumbnail)
        rowView.setMainRowTitleText(content.title)
    }

    /** The notice row shows the newest notice that the home rows hold. */
    override fun rowAtMainNotiRowPosition(rowView: RowNotice) {
        // The first row typed NOTI gives its first item; with no such row, or an empty one, the
        // row gets nulls.
        val notice = contents.firstOrNull { it.typeView == TypeView.NOTI.name }?.list?.firstOrNull()
        rowView.setTitleText(notice?.title)
        rowView.setDescriptionText(notice?.description)
    }

    override fun callContentsPage(type: TypeView?) {
        view?.goContentsPage(type)
    }

    override fun callRelateContents(type: TypeView?, parentPosition: Int, position: Int) {
        view?.goRelateContents(type, contents[parentPosition].list[position])
    }
}
