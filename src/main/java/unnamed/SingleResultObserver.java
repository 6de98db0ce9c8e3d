/*
 * Callbacks for subscription, a success value, completion and errors.
 */
package unnamed;

public interface SingleResultObserver<T> {
    void onSubscribe(SubscriptionHandle d);

    void onSuccess(T t);

    void onComplete();

    void onError(Throwable e);
}
