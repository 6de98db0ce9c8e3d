/*
 * Wraps a SessionUser and delegates equality and hashing to it. The three-value constructor picks
 * RemoteSessionUser on API level 28 and above and LegacySessionUser below that. The RemoteUserInfo
 * constructor always uses RemoteSessionUser, because that platform type exists only from API 28.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.os.Build;

public final class MediaSessionUser {

    public MediaSessionUser(String packageName, int pid, int uid) {
        if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new RemoteSessionUser(packageName, pid, uid);
        } else {
            this.impl = new LegacySessionUser(packageName, pid, uid);
        }
    }

    public MediaSessionUser(MediaSessionManager.RemoteUserInfo userInfo) {
        this.impl = new RemoteSessionUser(userInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaSessionUser)) {
            return false;
        }
        MediaSessionUser other = (MediaSessionUser) obj;
        // Two wrappers are equal exactly when their impl objects are equal, whichever constructor
        // built them.
        return this.impl.equals(other.impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }
    public SessionUser impl;
}
