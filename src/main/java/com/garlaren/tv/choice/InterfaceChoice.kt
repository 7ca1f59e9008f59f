/*
 * Sets out the contract between the choice screen and its presenter. The presenter takes content,
 * video type and links, and answers the adapter's count and row-filling calls. It also drives the
 * view to open app or web players, refresh the list and report the results of edit requests.
 */
package com.garlaren.tv.choice

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

interface InterfaceChoice {
    interface View : ViewBase {
        fun goAppPlayer(url: String)
        fun goWebPlayer(url: String)
        fun notifyData()
        fun showRequestEdit()
        fun requestEditSuccess()
        fun requestEditFailed()
    }
    interface Presenter : PresenterBase<View> {
        fun initChoicePlayers(content: ContentVO?, videoType: String, links: List<LinkVO>)
        fun sizeOfChoices(): Int
        fun setInfoRow(rowView: RowChoiceInfo)
        fun rowAtPosition(rowView: RowChoice, position: Int)
        fun clickPlayerLink(position: Int)
        fun reportEditLink(link: LinkVO)
    }
}
