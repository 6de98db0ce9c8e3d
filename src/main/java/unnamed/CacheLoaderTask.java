package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Reads a cached entry off the main thread: stored text goes to onStringResult, a stored object of
 * the given class to onObjectResult. An empty cache calls neither.
 */
public class CacheLoaderTask extends AsyncTask<Void, Void, Object> {

    public interface Callback {
        void onStringResult(String json);

        void onObjectResult(Object cachedObject);
    }

    private final Context context;
    private final Class<?> objectClass;
    private final String cacheKey;
    private final Callback callback;

    public CacheLoaderTask(Context context, Class<?> objectClass, String cacheKey, Callback callback) {
        this.context = context.getApplicationContext();
        this.objectClass = objectClass;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            return CacheStore.read(context, cacheKey);
        } catch (Exception e) {
            Logger3.logError(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof String) {
            callback.onStringResult((String) result);
        } else if (objectClass.isInstance(result)) {
            callback.onObjectResult(result);
        }
    }
}
