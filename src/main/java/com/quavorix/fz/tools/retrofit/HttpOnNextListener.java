/*
 * Callback for HTTP results: subclasses must implement onNext, while onError does nothing unless
 * overridden.
 */
package com.quavorix.fz.tools.retrofit;

public abstract class HttpOnNextListener<T> {

    public abstract void onNext(T e);

    public void onError(Throwable e) {
    }

}
