/*
 * Keeps up to ten recent search texts as a JSON LinkedHashSet in AppPreference, oldest first, and
 * shows them newest first. Every read parses the stored JSON again, and every write saves it and
 * calls the view's notifyDataSetChanged. Positions coming from the adapter refer to the reversed,
 * newest-first list.
 */
package com.garlaren.tv.search

import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.util.AppPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PresenterSearch: PresenterBaseImpl<InterfaceSearch.View>(), InterfaceSearch.Presenter {

    companion object {
        const val TAG_NAME = "PresenterSearch"
    }

    private val gson = Gson()

    /**
     * 1. 해당 String을 갖고 있는지 조회한다.
     */
    override fun saveSearchHistory(searchText: String) {
        val validateHistory = processDuplicatedHistory(searchText)

        val processedHistory = processHistoryMaxCount(validateHistory)
        editSearchHistory(processedHistory)
    }

    private fun processHistoryMaxCount(history: LinkedHashSet<String>): LinkedHashSet<String> {
        // Only one entry is dropped, the oldest, so saving an eleventh text leaves ten.
        if (history.size > 10) {
            val firstHistory = history.elementAt(0)
            history.remove(firstHistory)
        }
        return history
    }

    private fun processDuplicatedHistory(searchText: String): LinkedHashSet<String> {
        val histories = getHistories()

        // Removing and adding again moves an existing text to the newest end; for [a, b, c],
        // saving a gives [b, c, a].
        if (histories.contains(searchText)) {
            histories.remove(searchText)
        }

        histories.add(searchText)
        return histories
    }

    private fun getHistories(): LinkedHashSet<String> {
        val historiesType = object : TypeToken<LinkedHashSet<String>>() {}.type

        // When parsing gives null, an empty set is used.
        return gson.fromJson<LinkedHashSet<String>>(AppPreference.getSearchHistory(), historiesType) ?: LinkedHashSet()
    }

    private fun editSearchHistory(history: LinkedHashSet<String>) {
        val jsonString = gson.toJson(history)
        AppPreference.setSearchHistory(jsonString)

        view?.notifyDataSetChanged()
    }

    override fun deleteHistory(position: Int) {
        val histories = getHistories()
        // Maps the shown position back to the text: for stored [b, c, a], position 0 is a.
        histories.remove(getSortedHistory()[position])
        editSearchHistory(histories)
    }

    private fun getSortedHistory(): List<String> {
        return getHistories().reversed()
    }

    override fun sizeOfHistories(): Int {
        return getHistories().size
    }
    /**
     * onBindViewHolder();
     */
    override fun rowAtPosition(rowView: RowSearch, position: Int) {
        rowView.setSearchHistoryText(getSortedHistory()[position])
    }

    override fun callSearch(position: Int) {
        val sortedList = getSortedHistory()

        // The text is read from the list taken before reordering, so both uses name the tapped
        // entry, which becomes the newest.
        val processedHistory = processDuplicatedHistory(sortedList[position])
        editSearchHistory(processedHistory)

        view?.goSearchResult(sortedList[position])
    }
}
