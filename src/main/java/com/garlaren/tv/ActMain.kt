/*
 * Runs the main screen: a drawer menu built by menus(), a toolbar search field and one content
 * container that starts with FragMain. Menu taps reach changeFragment through movePage, which
 * picks a page for the item's TypeView and hands it to replaceContentFragment. Focus on the search
 * field opens FragSearch in its own container and searchCancel removes it; the close button's
 * visibility follows the search reference. Settings are fetched on each creation and stored in
 * AppPreference.
 */
package com.garlaren.tv

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.garlaren.tv.card.FragCards
import com.garlaren.tv.enum_.TypeMenu
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.main.FragMain
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.row.FragRows
import com.garlaren.tv.search.FragSearch
import com.garlaren.tv.service.setting.ISettingServiceImpl
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.util.addContentFragment
import com.garlaren.tv.util.replaceContentFragment
import com.garlaren.tv.vo.MenuVO
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.act_main.*

/**
 * The home activity: the side menu, the toolbar's search field over FragSearch, and the pages of
 * the categories in one container, FragMain first.
 */
class ActMain : AppCompatActivity(), ConnectorMain {

    companion object {
        const val TAG_NAME = "ActMain"
    }

    // The search page while it is shown, else null; showSearch and searchCancel keep it and the
    // close button in step.
    private var search: FragSearch? = null
    // The settings request, disposed in onDestroy so its callback does not outlive the activity.
    private var settings: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)

        setSupportActionBar(mainToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        ActionBarDrawerToggle(this, drawerMain, mainToolbar, R.string.menu_open, R.string.menu_close).also {
            drawerMain.addDrawerListener(it)
            it.syncState()
        }
        sidebar_menu.adapter = AdapterMenu(this, menus())

        // Focus opens the search page; showSearch ignores focus while one is already open, so no
        // second FragSearch is added.
        etSearch.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showSearch() }
        // Only the keyboard's search action saves the text to the history, and returning true
        // marks just that action as handled.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search?.saveSearchHistory(etSearch.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        btnSearchClose.setOnClickListener { searchCancel() }

        // On recreation the fragment manager restores FragMain itself, so it is added only on a
        // fresh start; a restored search page is found by its container instead of being made
        // again.
        if (savedInstanceState == null) addContentFragment(this, mainContainer.id, FragMain())
        search = supportFragmentManager.findFragmentById(searchContainer.id) as? FragSearch
        if (search != null) btnSearchClose.visibility = View.VISIBLE

        // A failed settings request is only logged.
        settings = ISettingServiceImpl().getSettings().subscribe({ AppPreference.setSettings(it) }, { Log.w(TAG_NAME, it.toString()) })
    }

    override fun onDestroy() {
        settings?.dispose()
        super.onDestroy()
    }

    /** The side menu: plain headers open their page, group headers open and close their children. */
    private fun menus(): ArrayList<MenuVO> {
        fun header(text: Int, type: TypeView) = MenuVO(TypeMenu.HEADER, getString(text), null, type)
        fun child(text: Int, type: TypeView) = MenuVO(TypeMenu.CHILD, getString(text), null, type)
        return arrayListOf(
                header(R.string.home, TypeView.MAIN),
                MenuVO(TypeMenu.HEADER, getString(R.string.drama), arrayListOf(
                        child(R.string.drama_ing, TypeView.DRAMA_NEW),
                        child(R.string.drama_end, TypeView.DRAMA_END),
                        child(R.string.one_times, TypeView.DRAMA_OLD),
                        child(R.string.mid, TypeView.MID))),
                MenuVO(TypeMenu.HEADER, getString(R.string.enter), arrayListOf(
                        child(R.string.enter_ing, TypeView.ENTER_NEW),
                        child(R.string.enter_end, TypeView.ENTER_END))),
                header(R.string.movie, TypeView.MOVIE),
                header(R.string.news, TypeView.NEWS_NEW),
                header(R.string.no_category_recent_content, TypeView.ETC),
                header(R.string.notice, TypeView.NOTI))
    }

    /** Opens the page of a menu item and closes the menu. */
    fun movePage(item: MenuVO) {
        changeFragment(item.typeView)
        drawerMain.closeDrawers()
    }

    private fun showSearch() {
        if (search != null) return
        search = FragSearch().also { addContentFragment(this, searchContainer.id, it) }
        btnSearchClose.visibility = View.VISIBLE
    }

    // - Override Methods[ConnectorMain] ------------
    override fun selectHistorySearch(text: String?) {
        etSearch.setText(text)
    }

    override fun searchCancel() {
        // Clearing search after removing the page lets the next focus open a new FragSearch.
        search?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        search = null
        btnSearchClose.visibility = View.GONE
        etSearch.text.clear()
        // clearFocus matters because search opens on a focus change; a field that kept focus would
        // not reopen it on the next tap.
        etSearch.clearFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(etSearch.windowToken, 0)
    }

    /**
     * Card types open FragCards, row types FragRows and NOTI the notices, each over the page before
     * (Back returns to it); MAIN goes back to the home page.
     */
    override fun changeFragment(type: TypeView?) {
        // A null type, or one with no page here, is ignored; e.g. TypeView.MOVIE gives FragCards
        // and TypeView.ETC gives FragRows.
        val page = when (type) {
            TypeView.DRAMA_NEW, TypeView.DRAMA_END, TypeView.MID,
            TypeView.MOVIE, TypeView.ENTER_NEW, TypeView.ENTER_END -> FragCards()
            TypeView.DRAMA_OLD, TypeView.ETC, TypeView.NEWS_NEW -> FragRows()
            TypeView.NOTI -> FragNotice()
            TypeView.MAIN -> {
                // Popping with a null name and INCLUSIVE removes every back stack entry, returning
                // to the page below them all.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                return
            }
            else -> return
        }
        // The page reads its type back from this argument through FragPresenterBase.type.
        page.arguments = Bundle().apply { putSerializable(KeyName.TYPE_VIEW, type) }
        replaceContentFragment(this, mainContainer.id, page)
    }
}
