/*
 * Describes a typed request that can run directly or be queued with a callback reporting either
 * the response or an exception.
 */
package unnamed;

public interface RemoteRequest<T> {
    public interface Callback<T> {
        public void onSuccess(T t);

        public void onFailure(Exception e);
    }

    void cancel();

    void enqueue(n65 networkRequest, Callback<? super T> callback);

    void execute();

    Class<T> getResponseClass();

    z11 getRequestBuilder();
}
