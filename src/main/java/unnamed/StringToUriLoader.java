package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

/**
 * Loads data for String models by converting them to {@link Uri}s and handing them to a
 * {@link ModelLoader} for Uris. A String without a scheme is treated as a local file path.
 */
public class StringToUriLoader<Data> implements ModelLoader<String, Data> {
  public final ModelLoader<Uri, Data> delegate;

  public StringToUriLoader(ModelLoader<Uri, Data> delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns null for a null or empty string. A leading '/' goes straight to a file Uri without
   * parsing, so an absolute path is never read for a scheme.
   */
  @Nullable
  public static Uri parseUri(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    if (path.charAt(0) == '/') {
      return fileToUri(path);
    }

    Uri uri = Uri.parse(path);
    // A string with no scheme, such as "photos/a.jpg", is treated as a relative file path rather
    // than rejected.
    if (uri.getScheme() == null) {
      return fileToUri(path);
    }
    return uri;
  }

  public static Uri fileToUri(String path) {
    return Uri.fromFile(new File(path));
  }

  @Override
  public LoadData<Data> buildLoadData(String path, int width, int height,
      @NonNull Options options) {
    Uri uri = parseUri(path);
    // Null here means no data: either the string was empty or the Uri delegate refused the parsed
    // Uri.
    if (uri == null || !delegate.handles(uri)) {
      return null;
    }
    return delegate.buildLoadData(uri, width, height, options);
  }

  @Override
  public boolean handles(String path) {
    // Always true: strings are accepted unchecked, and rejection happens later in buildLoadData,
    // which may return null.
    return true;
  }

  /**
   * Factory for loading {@link InputStream}s from Strings.
   */
  public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new StringToUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s from Strings.
   */
  public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
    @Override
    public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new StringToUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }
  }

  /**
   * Factory for loading {@link AssetFileDescriptor}s from Strings.
   */
  public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
    @Override
    public ModelLoader<String, AssetFileDescriptor> build(
        MultiModelLoaderFactory multiFactory) {
      return new StringToUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
    }
  }
}
