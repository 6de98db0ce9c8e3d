package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

/**
 * Reads a cached API response off the main thread and hands it back as the given class: a stored
 * object of that class as it is, stored JSON text parsed into it. Nothing usable gives onFailure.
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {

    public interface Callback {
        void onSuccess(Object result);

        void onFailure(String reason);
    }

    private final Context context;
    private final Class<?> responseClass;
    private final String cacheKey;
    private final Callback callback;

    public ApiTask(Context context, Class<?> responseClass, String cacheKey, Callback callback) {
        this.context = context.getApplicationContext();
        this.responseClass = responseClass;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            Object cached = CacheStore.read(context, cacheKey);
            if (responseClass.isInstance(cached)) {
                return cached;
            }
            if (cached instanceof String && !((String) cached).isEmpty()) {
                return new Gson().fromJson((String) cached, responseClass);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure("No cached data for " + cacheKey);
        }
    }
}
