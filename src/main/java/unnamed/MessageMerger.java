package unnamed;

import com.google.android.gms.internal.auth.zzfq;

/**
 * Merges one message into another, copying the target first when it cannot be modified.
 */
public final class MessageMerger {
  public static final Object mergeMessages(Object output, Object input) {
    zzfq outputMessage = (zzfq) output;
    zzfq inputMessage = (zzfq) input;
    // Empty input returns output unchanged; otherwise, when zze() is false, the merge goes into
    // zzb()'s result, which is returned.
    if (!inputMessage.isEmpty()) {
      if (!outputMessage.zze()) {
        outputMessage = outputMessage.zzb();
      }
      outputMessage.zzd(inputMessage);
    }
    return outputMessage;
  }
}
