package com.garlaren.tv.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.util.KeyName
import io.reactivex.disposables.Disposable

/**
 * A fragment that inflates getLayout(), makes its presenter and attaches itself to it, and disposes
 * the last request it was handed when its view is destroyed.
 */
abstract class FragPresenterBase<V : ViewBase, P : PresenterBase<V>> : Fragment(), ViewBase {

    protected var presenter: P? = null
    private var disposable: Disposable? = null

    /** The "TYPE_VIEW" argument; read only by fragments that are given one. */
    protected val type: TypeView
        get() = arguments?.getSerializable(KeyName.TYPE_VIEW) as TypeView

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun onCreatePresenter(): P

    /** Each new view gets a new presenter, so a page that comes back loads afresh. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = onCreatePresenter()
        @Suppress("UNCHECKED_CAST")
        presenter?.attachView(this as V)
        return inflater.inflate(getLayout(), container, false)
    }

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    /** A request still running when the view goes is dropped with it. */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
