/*
 * Observer base class that ignores subscription and completion, so subclasses implement only
 * onNext and onError.
 */
package com.rs.dhb.utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
