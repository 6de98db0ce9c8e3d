/*
 * Wraps a source so its elements become a DerSequence. loadObject builds one from readElements and
 * may throw IOException, while toPrimitive rethrows that as an IllegalStateException carrying only
 * the message.
 */
package unnamed;

import java.io.IOException;

public class SourceAdapter implements GoldLoanActivitySubcomponent {

    public HomeActivityNewSubcomponent source;

    public SourceAdapter(HomeActivityNewSubcomponent source) {
        this.source = source;
    }

    @Override
    public ASN1Object loadObject() throws IOException {
        return new DerSequence(this.source.readElements());
    }

    @Override
    public ASN1Object toPrimitive() {
        try {
            return this.loadObject();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
