package com.garlaren.tv.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlaren.tv.enum_.TypeView
import io.reactivex.disposables.Disposable

/**
 * A fragment that inflates getLayout(), makes its presenter and attaches itself to it, and disposes
 * the last request it was handed when it is destroyed.
 */
abstract class FragPresenterBase<V : ViewBase, P : PresenterBase<V>> : Fragment(), ViewBase {

    protected var presenter: P? = null
    private var disposable: Disposable? = null

    /** The "TYPE_VIEW" argument; read only by fragments that are given one. */
    protected val type: TypeView
        get() = arguments?.getSerializable("TYPE_VIEW") as TypeView

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun onCreatePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = onCreatePresenter()
        @Suppress("UNCHECKED_CAST")
        presenter?.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayout(), container, false)
    }

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
