package unnamed;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The application module: what the application component provides app-wide. The API clients are
 * the ones ApiClientHolder builds, so injected and static callers share one network set-up.
 */
public class AppModule {

    /** The app's image loader (Glide's request manager for the application). */
    public RequestManager provideImageLoader(Application application) {
        return Glide.with(application);
    }
}
