package unnamed;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Deprecated pair of hooks: applyOptions receives the builder, and registerComponents receives the
 * Registry to add components to.
 */
@Deprecated
public interface LegacyGlideModule {
  /**
   * Applies options using the given {@link com.bumptech.glide.b}.
   */
  void applyOptions(Context context, com.bumptech.glide.b builder);

  /**
   * Registers components in the given {@link Registry}.
   */
  void registerComponents(Context context, com.bumptech.glide.a glide, Registry registry);
}
