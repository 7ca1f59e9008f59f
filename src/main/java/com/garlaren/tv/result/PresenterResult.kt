/*
 * Turns one search answer into a fixed list of category rows, each pairing a TypeView with that
 * category's SearchDTO. Outer rows are read by position. The inner rows of a category are found by
 * looking its type up in that same list, so a row's title count and its inner contents always come
 * from one pair.
 */
package com.garlaren.tv.result

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.dto.ResultDTO
import com.garlaren.tv.dto.SearchDTO
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.service.content.IContentService
import com.garlaren.tv.service.content.IContentServiceImpl

/**
 * Loads the search results (search.php): one row per category that AdapterResult titles, in that
 * order.
 */
class PresenterResult : PresenterBaseImpl<InterfaceResult.View>(), InterfaceResult.Presenter {

    private val service: IContentService = IContentServiceImpl()
    private var results: List<Pair<TypeView, SearchDTO>> = ArrayList()

    override fun getSearchResult(searchText: String?) {
        request(service.getSearchResult(searchText), {
            results = rowsOf(it)
            view?.notifyData(disposable)
        }, { view?.notifyUpdate(disposable) }, { view?.notifyError(disposable, it) })
    }

    /**
     * Each of the nine categories gets a row, even one with no hits, so after a load sizeOfResults
     * is always 9 (and 0 before any load).
     */
    private fun rowsOf(dto: ResultDTO) = listOf(
            TypeView.ETC to dto.etc,
            TypeView.MOVIE to dto.movie,
            TypeView.DRAMA_NEW to dto.dramasNew,
            TypeView.DRAMA_END to dto.dramasEnd,
            TypeView.DRAMA_OLD to dto.dramasOneTime,
            TypeView.MID to dto.mids,
            TypeView.ENTER_NEW to dto.entersNew,
            TypeView.ENTER_END to dto.entersEnd,
            TypeView.NEWS_NEW to dto.newsNew)

    /**
     * A null type, or one not in the list, gives null; the callers below turn that into a size of
     * 0 or into null texts and content.
     */
    private fun rowOf(type: TypeView?): SearchDTO? = results.firstOrNull { it.first == type }?.second

    override fun sizeOfResults(): Int = results.size

    override fun sizeOfResultsRow(type: TypeView?): Int = rowOf(type)?.list?.size ?: 0

    override fun rowAtPosition(rowView: RowResult, position: Int) {
        rowView.setResultRowTitle(results[position].second.count)
        rowView.setResultRowContents()
    }

    override fun rowAtResultRowPosition(rowView: RowResultRow, type: TypeView?, position: Int) {
        // position must be below sizeOfResultsRow(type), or the list lookup throws.
        val content = rowOf(type)?.list?.get(position)
        rowView.setResultRowThumbnailImage(content?.thumbnail)
        rowView.setResultRowTitleText(content?.title)
    }

    override fun convertPositionToType(position: Int): TypeView? = results.getOrNull(position)?.first

    override fun callAllContents(type: TypeView?) {
        view?.goAllContents(type)
    }

    override fun callRelateContents(type: TypeView?, position: Int) {
        view?.goRelateContents(type, rowOf(type)?.list?.get(position))
    }
}
