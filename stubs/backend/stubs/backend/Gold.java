// Stand-in for the app's backend, which can't be had: digital gold.
package stubs.backend;

/** Gold prices, buy, sell, gift, vault and transactions. */
final class Gold {
    private Gold() {
    }

    static void register(BackendServer s) {
    }
}
