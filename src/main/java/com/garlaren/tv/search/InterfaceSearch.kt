/*
 * Pairs the search history presenter and view: the presenter owns reading, saving and deleting
 * entries, and the view refreshes itself and opens results.
 */
package com.garlaren.tv.search

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase

interface InterfaceSearch {

    interface Presenter: PresenterBase<View> {
        fun rowAtPosition(rowView: RowSearch, position: Int)
        fun sizeOfHistories(): Int
        fun callSearch(position: Int)
        fun saveSearchHistory(searchText: String)
        fun deleteHistory(position: Int)
    }

    interface View: ViewBase {
        fun notifyDataSetChanged()
        fun goSearchResult(searchText: String?)
    }
}
