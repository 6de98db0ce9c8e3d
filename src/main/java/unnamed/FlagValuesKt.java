/*
 * Static facade for flag lookups. defaultInt and the single-argument string lookup forward to
 * FlagValuesPlatformKt; every other getter forwards to FlagValuesCommonKt. All arguments pass
 * through unchanged.
 */
package unnamed;

public final class FlagValuesKt {
    public static final int defaultInt() {
        return FlagValuesPlatformKt.defaultInt();
    }

    /**
     * The three extra ints are not interpreted here; FlagValuesCommonKt decides their meaning.
     */
    public static final int getIntFlag(String name, int i, int i1, int i2) {
        return FlagValuesCommonKt.getIntFlag(name, i, i1, i2);
    }

    public static final long getLongFlag(String name, long j, long j1, long j2) {
        return FlagValuesCommonKt.getLongFlag(name, j, j1, j2);
    }

    public static final String getStringFlag(String name) {
        return FlagValuesPlatformKt.getStringFlag(name);
    }

    public static final String getStringFlag(String name, String defaultString) {
        return FlagValuesCommonKt.getStringFlag(name, defaultString);
    }

    public static final boolean getBooleanFlag(String name, boolean z) {
        return FlagValuesCommonKt.getBooleanFlag(name, z);
    }

    /**
     * The mask and object parameters follow Kotlin's default-argument calling convention and are
     * forwarded as received.
     */
    public static int getIntFlag$default(String name, int i, int i1, int i2, int mask, Object obj) {
        return FlagValuesCommonKt.getIntFlag$default(name, i, i1, i2, mask, obj);
    }

    public static long getLongFlag$default(String name, long j, long j1, long j2, int mask, Object obj) {
        return FlagValuesCommonKt.getLongFlag$default(name, j, j1, j2, mask, obj);
    }
}
