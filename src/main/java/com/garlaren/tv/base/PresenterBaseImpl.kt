package com.garlaren.tv.base

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Holds the attached view, which stays null until attachView, and the request it last started.
 */
open class PresenterBaseImpl<V : ViewBase> : PresenterBase<V> {
    protected var view: V? = null
    protected var disposable: Disposable? = null

    override fun attachView(view: V) {
        this.view = view
    }

    /** Subscribes to a request and hands it to the fragment, which drops it with its view. */
    protected fun <T> request(source: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        disposable = source.subscribe(onNext, onError)
        (view as? FragPresenterBase<*, *>)?.setDisposable(disposable)
    }

    /**
     * A failure with HTTP status 426 (upgrade required) reaches onUpdate; any other reaches onError
     * with its HTTP status, or null when no status came back.
     */
    protected fun <T> request(source: Observable<T>, onNext: (T) -> Unit, onUpdate: () -> Unit, onError: (Int?) -> Unit) {
        request(source, onNext) {
            val code = (it as? HttpException)?.code()
            if (code == 426) onUpdate() else onError(code)
        }
    }
}
