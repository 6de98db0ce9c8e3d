/*
 * Builds four static registration objects for the AES-GCM-SIV key type and hands all four to a
 * registry in registerConfig. The type URL field is created first and reused by the template and
 * key-factory entries, so it must stay declared above them: Java initializes static fields in text
 * order and rejects a forward reference by simple name.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzfg;
import com.google.android.gms.internal.firebase_auth_api.zzfo;
import com.google.android.gms.internal.firebase_auth_api.zzfp;
import com.google.android.gms.internal.firebase_auth_api.zzfq;
import com.google.android.gms.internal.firebase_auth_api.zzfr;
import com.google.android.gms.internal.firebase_auth_api.zzfs;
import com.google.android.gms.internal.firebase_auth_api.zzkc;
import com.google.android.gms.internal.firebase_auth_api.zzkg;
import com.google.android.gms.internal.firebase_auth_api.zzkt;
import com.google.android.gms.internal.firebase_auth_api.zzkx;
import com.google.android.gms.internal.firebase_auth_api.zzlb;
import com.google.android.gms.internal.firebase_auth_api.zzln;
import com.google.android.gms.internal.firebase_auth_api.zzlo;
import com.google.android.gms.internal.firebase_auth_api.zzly;
import com.google.android.gms.internal.firebase_auth_api.zzvx;

import java.security.GeneralSecurityException;

/**
 * Registers the AES-GCM-SIV entries with the given registry.
 */
public final class AesGcmSivRegistration {
  /**
   * Type URL naming the Tink AesGcmSivKey protobuf, shared by the template and the key factory
   * below.
   */
  public static final zzvx AES_GCM_SIV_TYPE_URL =
      zzly.zzb("type.googleapis.com/google.crypto.tink.AesGcmSivKey");



    public static final zzlb AEAD_KEY_MANAGER =
      zzlb.zza(zzfp.zza, zzfo.class, zzlo.class);

  public static final zzkx AEAD_KEY_MANAGER_TEMPLATE =
      zzkx.zza(zzfq.zza, AES_GCM_SIV_TYPE_URL, zzlo.class);

  public static final zzkg AEAD_KEY_MANAGER_FACTORY =
            zzkg.zza(
            zzfr.zza,
            zzfg.class,
            zzln.class);

  public static final zzkc AEAD_KEY_FACTORY =
      zzkc.zzb(zzfs.zza, AES_GCM_SIV_TYPE_URL, zzln.class);

  /**
   * Registers the entries in a fixed order: manager, template, manager factory, then key factory.
   * A GeneralSecurityException from any call propagates to the caller, and the calls after it are
   * skipped.
   */
  public static void registerConfig(zzkt input)
      throws GeneralSecurityException {
    input.zzf(AEAD_KEY_MANAGER);
    input.zze(AEAD_KEY_MANAGER_TEMPLATE);
    input.zzd(AEAD_KEY_MANAGER_FACTORY);
    input.zzc(AEAD_KEY_FACTORY);
  }
  

}
