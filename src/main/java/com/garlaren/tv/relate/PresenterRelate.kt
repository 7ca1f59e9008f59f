/*
 * Keeps the type and content from the first load so that a sort click can ask for the same list
 * again in the other order. The adapter count is one more than the loaded list, which covers the
 * info row. The info row reads the current sortTag to show which sort button is selected.
 */
package com.garlaren.tv.relate

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.service.content.IContentService
import com.garlaren.tv.service.content.IContentServiceImpl
import com.garlaren.tv.vo.ContentVO

/**
 * Loads the contents related to one content (relate.php), newest first; the sort buttons (tag 100
 * DESC, 101 ASC) reload the list in their order. Row 0 of the adapter is the info row.
 */
class PresenterRelate : PresenterBaseImpl<InterfaceRelate.View>(), InterfaceRelate.Presenter {

    companion object {
        const val TAG_DESC = 100
        const val TAG_ASC = 101
    }

    private val service: IContentService = IContentServiceImpl()
    private var type: TypeView? = null
    private var content: ContentVO? = null
    private var relates: List<ContentVO> = ArrayList()
    /**
     * Starts as descending, matching the order of the first load, so the descending button shows
     * as selected before any click.
     */
    private var sortTag = TAG_DESC

    override fun getRelateDatas(type: TypeView?, content: ContentVO?) {
        this.type = type
        this.content = content
        request(service.getRelateContents(type, content?.idx), {
            relates = it
            view?.notifyData(disposable)
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    override fun clickSortButton(tag: Int) {
        // Any tag other than TAG_ASC, including an unknown one, asks for DESC.
        val sort = if (tag == TAG_ASC) "ASC" else "DESC"
        request(service.getRelateContents(type, content?.idx, sort), {
            // Set only on success: a failed sort is just logged, and the list and the selected
            // button stay as they were.
            sortTag = tag
            relates = it
            view?.notifyDataSetChanged()
        }, SortErrorLogger::accept)
    }

    /**
     * For example, six related contents give seven rows.
     */
    override fun sizeOfRelates(): Int = relates.size + 1

    override fun rowAtPosition(rowView: RowRelate, position: Int) {
        rowView.setTitleText(relates[position].title)
        rowView.setCreatedText(relates[position].created)
    }

    override fun setInfoRow(rowView: RowRelateInfo) {
        rowView.setThumbnailPoster(content?.thumbnail)
        rowView.setThumbnailBackground(content?.thumbnail)
        rowView.setTitleText(content?.title)
        rowView.setDescriptionText(content?.description)
        rowView.selectSortButton(sortTag)
    }

    override fun callDetailContent(position: Int) {
        view?.goDetailContent(relates[position])
    }
}
