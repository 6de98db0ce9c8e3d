package unnamed;

/** An implementation of {@link ProtoInfoFactory} which does not support any protos. */
public final class UnsupportedMessageInfoFactory implements ProtoInfoFactory {

  /**
   * Claims no class, so callers that check this first never reach zzb().
   */
  @Override
  public final boolean zzc(Class clazz) {
    return false;
  }

  @Override
  public final ProtoInfo zzb(Class message) {
    // Always throws.
    throw new IllegalStateException("This should never be called.");
  }
}
