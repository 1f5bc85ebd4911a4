// Stand-in for rxbus (com.eightbitlab.rxbus): an app-wide event bus on an RxJava 2 PublishSubject.
// Events reach subscribers on the sender's thread.
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object Bus {
    @PublishedApi
    internal val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) {
        bus.onNext(event)
    }

    /** The events that are instances of T (boxed types for primitives, so observe<Int>() works). */
    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.javaObjectType)
}
