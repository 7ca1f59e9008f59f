/*
 * Fetches one content's detail, its info and link types, and serves it to the detail page's
 * adapter by position. Until the request succeeds, detail is a default DetailDTO. getLinkTypes
 * passes the view the request's disposable with success, an upgrade-required reply or another
 * error.
 */
package com.garlaren.tv.detail

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.dto.DetailDTO
import com.garlaren.tv.service.content.IContentService
import com.garlaren.tv.service.content.IContentServiceImpl
import com.garlaren.tv.vo.ContentVO

/**
 * Loads a content's link types (links.php); the adapter's row 0 is the info row, then one row per
 * link type.
 */
class PresenterDetail : PresenterBaseImpl<InterfaceDetail.View>(), InterfaceDetail.Presenter {

    private val service: IContentService = IContentServiceImpl()
    private var detail = DetailDTO()

    override fun getLinkTypes(content: ContentVO?) {
        request(service.getLinkTypes(content?.idx), {
            detail = it
            view?.notifyData(disposable)
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    override fun callChoicePlayers(position: Int) {
        // Hands the tapped link type to the view, which opens its player choices.
        view?.goChoicePlayers(detail.links[position])
    }

    /**
     * One more than the link types, for the info row.
     */
    override fun sizeOfLinkTypes(): Int = detail.links.size + 1

    override fun rowAtPosition(rowView: RowDetail, position: Int) {
        val linkType = detail.links[position]
        rowView.setLinkTypeText(linkType.type.name, linkType.type)
    }

    override fun setInfoRow(rowView: RowDetailInfo) {
        rowView.setThumbnailBackground(detail.content.thumbnail)
        rowView.setThumbnailPoster(detail.content.thumbnail)
        rowView.setTitleText(detail.content.title)
        rowView.setDescriptionText(detail.content.description)
    }
}
