/*
 * Takes zztn format messages and builds zztk messages from them on top of zzki. The constructor
 * passes the given class to the superclass and keeps the zzgh it receives. zzb parses bytes into a
 * zztn, zzd checks an incoming message, and zza builds the result.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaff;
import com.google.android.gms.internal.firebase_auth_api.zzafx;
import com.google.android.gms.internal.firebase_auth_api.zzags;
import com.google.android.gms.internal.firebase_auth_api.zzahp;
import com.google.android.gms.internal.firebase_auth_api.zzgh;
import com.google.android.gms.internal.firebase_auth_api.zzki;
import com.google.android.gms.internal.firebase_auth_api.zztj;
import com.google.android.gms.internal.firebase_auth_api.zztk;
import com.google.android.gms.internal.firebase_auth_api.zztn;

import java.security.GeneralSecurityException;

public final class ProtoKeyManager extends zzki {

    public final zzgh keyFormat;

    public ProtoKeyManager(zzgh type, Class keyTypeClass) {
        super(keyTypeClass);
        this.keyFormat = type;
    }

    @Override
    public final void zzd(zzahp protoKey) throws GeneralSecurityException {
        // only checks the message type
        zztn formatProto = (zztn) protoKey;
    }

    @Override
    public final zzahp zzb(zzaff byteString) throws zzags {
        // Parsing passes zzafx.zza() as the second argument; bad bytes surface as the declared
        // zzags.
        return zztn.zzc(byteString, zzafx.zza());
    }

    @Override
    public final zzahp zza(final zzahp input) throws GeneralSecurityException {
        final zztn formatProto = (zztn) input;
        // The zztj builder receives the format and the value 0 before zzi builds the result, which
        // is cast to zztk.
        final zztj keyBuilder = zztk.zzb();
        keyBuilder.zza(formatProto);
        keyBuilder.zzb(0);
        return (zztk) keyBuilder.zzi();
    }

}
