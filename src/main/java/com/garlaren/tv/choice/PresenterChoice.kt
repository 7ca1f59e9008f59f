/*
 * Builds and runs the player choices of one link type. initChoicePlayers adds the web and
 * request-edit choices at once, then starts ParsingData on each link, which may call addAppPlayer
 * later; each change calls the view's notifyData. App players sit in their own list so that
 * choices() puts them first even though they arrive last.
 */
package com.garlaren.tv.choice

import com.garlaren.tv.AppMedia
import com.garlaren.tv.R
import com.garlaren.tv.base.PresenterBaseImpl
import com.garlaren.tv.dto.SelectLinkType
import com.garlaren.tv.parsing.ParsingData
import com.garlaren.tv.service.edit.IEditService
import com.garlaren.tv.service.edit.IEditServiceImpl
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

/**
 * The player choices of one link type: an app player for each stream address that ParsingData
 * finds, a web player for each link and a request-edit choice. Row 0 of the adapter is the info
 * row.
 */
class PresenterChoice : PresenterBaseImpl<InterfaceChoice.View>(), InterfaceChoice.Presenter {

    /**
     * One choice: what a tap does, the shown name and the address, empty for request-edit.
     */
    private class Choice(val type: SelectLinkType, val name: String, val url: String)

    private val editService: IEditService = IEditServiceImpl()
    private var content: ContentVO? = null
    private var videoType: String = ""
    private val apps = ArrayList<Choice>()
    private val others = ArrayList<Choice>()

    /**
     * A new joined list on each call; with two app players and three others, position 1 is the
     * second app player and position 2 the first web link.
     */
    private fun choices() = apps + others

    override fun initChoicePlayers(content: ContentVO?, videoType: String, links: List<LinkVO>) {
        this.content = content
        this.videoType = videoType
        val context = AppMedia.applicationContext()
        // Web players are numbered from 1 in link order, so the third link's name uses 3.
        links.forEachIndexed { i, link ->
            others.add(Choice(SelectLinkType.LINK_WEB, context.getString(R.string.player_web, i + 1), link.url))
        }
        others.add(Choice(SelectLinkType.LINK_REQUEST, context.getString(R.string.request_edit), ""))
        // The view is refreshed before parsing starts, so the web choices show before any app
        // player is found.
        view?.notifyData()
        links.forEach { ParsingData(it, this).parsing() }
    }

    /** Adds an app player for a stream address that ParsingData found. */
    fun addAppPlayer(url: String) {
        // Numbered by the count so far, so the second address found gets 2.
        apps.add(Choice(SelectLinkType.LINK_APP, AppMedia.applicationContext().getString(R.string.player_app, apps.size + 1), url))
        view?.notifyData()
    }

    override fun sizeOfChoices(): Int = apps.size + others.size + 1

    override fun setInfoRow(rowView: RowChoiceInfo) {
        rowView.setThumbnailPoster(content?.thumbnail)
        rowView.setThumbnailBackground(content?.thumbnail)
        rowView.setTitleText(content?.title)
        rowView.setVideoTypeText(videoType)
    }

    override fun rowAtPosition(rowView: RowChoice, position: Int) {
        val choice = choices()[position]
        rowView.setPlayerName(choice.name)
        rowView.setBackgroundColor(choice.type)
    }

    override fun clickPlayerLink(position: Int) {
        val choice = choices()[position]
        when (choice.type) {
            SelectLinkType.LINK_APP -> view?.goAppPlayer(choice.url)
            SelectLinkType.LINK_WEB -> view?.goWebPlayer(choice.url)
            SelectLinkType.LINK_REQUEST -> view?.showRequestEdit()
        }
    }

    override fun reportEditLink(link: LinkVO) {
        // Any failure of the edit request reaches requestEditFailed.
        request(editService.requestEdit(link.idx, link.url), { view?.requestEditSuccess() }, { view?.requestEditFailed() })
    }
}
