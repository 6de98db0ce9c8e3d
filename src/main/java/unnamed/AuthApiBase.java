/*
 * Declares an abstract subclass of zzj that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzj;

public abstract class AuthApiBase extends zzj {
}
