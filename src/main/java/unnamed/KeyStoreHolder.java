package unnamed;

import android.content.Context;

/**
 * Holds the device's own RSA key pair (Base64), with which the server encrypts the AES key of its
 * answers. Kept in the device-scoped preferences once a context is attached, in memory before.
 */
public final class KeyStoreHolder {
    public static KeyStore keyStore = new KeyStore();

    private KeyStoreHolder() {
    }

    public static final class KeyStore {
        private Store store = new Store(null);

        public Store getStore() {
            return store;
        }

        public void attach(Context context) {
            if (store.prefs == null) {
                Store attached = new Store(PrefsUtil.getInstance(context.getApplicationContext()));
                if (attached.getPublicKey().isEmpty() && !store.getPublicKey().isEmpty()) {
                    attached.setPrivateKey(store.getPrivateKey());
                    attached.setPublicKey(store.getPublicKey());
                }
                store = attached;
            }
        }
    }

    public static final class Store {
        private final PrefsUtil prefs;
        private String publicKey = "";
        private String privateKey = "";

        Store(PrefsUtil prefs) {
            this.prefs = prefs;
        }

        public String getPublicKey() {
            return prefs != null ? prefs.getMobPublicKey() : publicKey;
        }

        public void setPublicKey(String key) {
            if (prefs != null) {
                prefs.setMobPublicKey(key);
            } else {
                publicKey = key;
            }
        }

        public String getPrivateKey() {
            return prefs != null ? prefs.getMobPrivateKey() : privateKey;
        }

        public void setPrivateKey(String key) {
            if (prefs != null) {
                prefs.setMobPrivateKey(key);
            } else {
                privateKey = key;
            }
        }
    }
}
