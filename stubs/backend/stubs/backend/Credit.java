// Stand-in for the app's backend, which can't be had: the credit-report pull.
package stubs.backend;

/** Credit report pull, questionnaire and details. */
final class Credit {
    private Credit() {
    }

    static void register(BackendServer s) {
    }
}
