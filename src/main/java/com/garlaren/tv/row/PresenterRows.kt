package com.garlaren.tv.row

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.service.content.IContentService
import com.garlaren.tv.service.content.IContentServiceImpl
import com.garlaren.tv.vo.ContentVO

/**
 * Pages through contents.php for one type (and search text): each getContents asks for the next
 * page; a page shorter than PAGE_SIZE is the last.
 */
open class PresenterRows : PresenterBaseImpl<InterfaceRows.View>(), InterfaceRows.Presenter {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val service: IContentService = IContentServiceImpl()
    private val contents = ArrayList<ContentVO>()
    private var page = 0
    private var hasMore = true
    private var loading = false

    override fun getContents(type: TypeView?, searchText: String?) {
        loading = true
        request(service.getContents(type, searchText, page + 1), {
            page++
            loading = false
            hasMore = it.size >= PAGE_SIZE
            contents.addAll(it)
            if (page == 1) view?.notifyData(disposable) else view?.notifyDataSetChanged()
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    override fun sizeOfContents(): Int = contents.size

    /** Binding the last row asks the view for the next page while more may come. */
    override fun rowAtPosition(rowView: RowRows, position: Int) {
        val content = contents[position]
        rowView.setThumbnailImage(content.thumbnail)
        rowView.setTitleText(content.title)
        rowView.setCreatedText(content.created)
        rowView.setDescriptionText(content.description)
        if (position == contents.size - 1 && hasMore && !loading) view?.notifyPaging()
    }

    override fun callContent(type: TypeView?, position: Int) {
        view?.goContent(type, contents[position])
    }
}
