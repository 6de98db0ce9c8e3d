package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads data for file:///android_asset/ Uris from an {@link android.content.res.AssetManager}.
 *
 * @param <Data> The type of data that will be loaded for the asset.
 */
public class AssetUriLoader<Data> implements  ModelLoader<Uri, Data> {

  // Length of the "file:///android_asset/" prefix stripped from the Uri.
  public static final int PREFIX_LENGTH = 22;

  public final AssetManager assetManager;
  public final AssetUriLoader.AssetFetcherFactory<Data> fetcherFactory;

  /**
   * A factory interface for building the appropriate DataFetcher depending on the data type.
   *
   * @param <Data> The type of data that the DataFetcher will fetch.
   */
  public interface AssetFetcherFactory<Data> {
    DataFetcher<Data> buildFetcher(AssetManager assetManager, String path);
  }

  public AssetUriLoader(AssetManager assetManager,
      AssetUriLoader.AssetFetcherFactory<Data> factory) {
    this.assetManager = assetManager;
    this.fetcherFactory = factory;
  }

  @Override
  public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
    String assetPath = uri.toString().substring(PREFIX_LENGTH);
    // The cache key uses the whole Uri, while the fetcher gets only the asset-relative path.
    return new LoadData<>(new UriKey(uri), fetcherFactory.buildFetcher(assetManager, assetPath));
  }

  @Override
  public boolean handles(Uri model) {
    // The isEmpty check keeps get(0) from failing on a file Uri that has no path segments.
    return "file".equals(model.getScheme())
        && !model.getPathSegments().isEmpty()
        && "android_asset".equals(model.getPathSegments().get(0));
  }

  /**
   * Factory for loading {@link InputStream}s from Uris pointing to assets.
   */
  public static class AssetStreamFactory
      implements ModelLoaderFactory<Uri, InputStream>,
          AssetFetcherFactory<InputStream> {
    public final AssetManager assetManager;

    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    /**
     * Uses the AssetManager passed in by the loader, not this factory's own field.
     */
    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String path) {
      return new AssetStreamFetcher(assetManager, path);
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Passes itself, so one object is both the loader factory and the fetcher factory.
      return new AssetUriLoader<InputStream>(assetManager, this);
    }

  }

  /**
   * Factory for loading {@link AssetFileDescriptor}s from Uris pointing to assets.
   */
  public static class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
          AssetFetcherFactory<AssetFileDescriptor> {
    public final AssetManager assetManager;

    public AssetFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public DataFetcher<AssetFileDescriptor> buildFetcher(AssetManager assetManager, String path) {
      return new AssetFileDescriptorFetcher(assetManager, path);
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new AssetUriLoader<>(assetManager, this);
    }
  }
}
