/*
 * Holds HTTP request headers as lists of value factories per name and, on the first getHeaders
 * call, turns them into a cached, unmodifiable map from name to string. The values of a name are
 * joined with commas, and names whose joined value is empty are dropped. Builder starts from
 * DEFAULT_HEADERS, a User-Agent taken from the http.agent system property. Equality and hash codes
 * use the factory map, not the built strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements HeaderSource {
    /**
     * Assigned once, under the lock in getHeaders. Being volatile, a thread that sees it non-null
     * also sees the fully built map.
     */
    public volatile Map<String, String> cachedHeaders;
    public final Map<String, List<HeaderValueFactory>> headers;

    public static final class Builder {
        public static final Map<String, List<HeaderValueFactory>> DEFAULT_HEADERS;
        public static final String DEFAULT_USER_AGENT;
        public boolean copyOnWrite;
        public boolean copyOnWriteRequired;
        public Map<String, List<HeaderValueFactory>> headers;

        static {
            // Runs once per class load. When http.agent is unset or empty, DEFAULT_HEADERS is
            // empty and no User-Agent is added.
            String sanitizeUserAgent = sanitizeUserAgent();
            DEFAULT_USER_AGENT = sanitizeUserAgent;
            HashMap hashMap = new HashMap(2);
            if (!TextUtils.isEmpty(sanitizeUserAgent)) {
                hashMap.put("User-Agent", Collections.singletonList(new StringHeaderFactory(sanitizeUserAgent)));
            }
            DEFAULT_HEADERS = Collections.unmodifiableMap(hashMap);
        }

        public Builder() {
            this.copyOnWrite = true;
            this.headers = DEFAULT_HEADERS;
            this.copyOnWriteRequired = true;
        }

        /**
         * Keeps printable ASCII, codes 32 to 126, plus tab, and turns every other char into '?',
         * so "ab\ncd" becomes "ab?cd". A null or empty property comes back unchanged.
         */
        public static String sanitizeUserAgent() {
            String property = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(property)) {
                int length = property.length();
                StringBuilder sb = new StringBuilder(property.length());
                for (int i = 0; i < length; i++) {
                    char charAt = property.charAt(i);
                    sb.append((charAt > 31 && charAt < 127) || charAt == '\t' ? charAt : '?');
                }
                return sb.toString();
            }
            return property;
        }

        /**
         * The LazyHeaders receives an unmodifiable view of this map, not a copy.
         */
        public LazyHeaders build() {
            this.copyOnWrite = true;
            return new LazyHeaders(this.headers);
        }
    }

    /**
     * Holds a fixed string. Equality and hash use that string, so factories with equal text
     * compare equal inside LazyHeaders.equals.
     */
    public static final class StringHeaderFactory implements HeaderValueFactory {
        public final String value;

        public StringHeaderFactory(String str) {
            this.value = str;
        }

        @Override
        public String buildHeader() {
            return this.value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof StringHeaderFactory) {
                return this.value.equals(((StringHeaderFactory) obj).value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.value.hashCode();
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{value='" + this.value + '\'' + '}';
        }
    }

    /**
     * Collections.unmodifiableMap wraps the map without copying it.
     */
    public LazyHeaders(Map<String, List<HeaderValueFactory>> map) {
        this.headers = Collections.unmodifiableMap(map);
    }

    /**
     * Calls buildHeader on each factory, skips null or empty results and puts a comma after a
     * value unless it sits at the last index, so ["a","b"] gives "a,b".
     */
    public final String joinValues(List<HeaderValueFactory> list) {
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String header = list.get(i).buildHeader();
            if (!TextUtils.isEmpty(header)) {
                sb.append(header);
                if (i != list.size() - 1) {
                    sb.append(',');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Called through getHeaders once per instance; a name whose joined value is empty gets no
     * entry at all.
     */
    public final Map<String, String> buildHeaderMap() {
        HashMap hashMap = new HashMap();
        for (Map.Entry next : this.headers.entrySet()) {
            String joinValues = joinValues((List) next.getValue());
            if (!TextUtils.isEmpty(joinValues)) {
                hashMap.put((String) next.getKey(), joinValues);
            }
        }
        return hashMap;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LazyHeaders) {
            return this.headers.equals(((LazyHeaders) obj).headers);
        }
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The first check lets later calls skip the lock; the second, inside the lock, stops two
        // threads from both building the map.
        if (this.cachedHeaders == null) {
            synchronized (this) {
                if (this.cachedHeaders == null) {
                    this.cachedHeaders = Collections.unmodifiableMap(buildHeaderMap());
                }
            }
        }
        return this.cachedHeaders;
    }

    @Override
    public int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{headers=" + this.headers + '}';
    }
}
