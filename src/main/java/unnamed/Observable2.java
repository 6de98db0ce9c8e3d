/*
 * Source that delivers its value to a subscribed SingleResultObserver.
 */
package unnamed;

public interface Observable2<T> {

    void subscribe(SingleResultObserver<? super T> observer);
}
