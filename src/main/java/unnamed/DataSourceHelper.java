/*
 * Subclasses SourceFactory; its create() clears the shared static SourceHolder.
 */
package unnamed;

public class DataSourceHelper extends SourceFactory {
    public static SourceHolder helper = new SourceHolder();

    @Override
    public Source create() {
        helper.set(null);
        throw null;
    }
}
