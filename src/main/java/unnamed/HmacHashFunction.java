/*
 * Hash function backed by a javax.crypto Mac keyed at construction. The constructor builds and
 * initializes a prototype Mac, then checks once whether it can be cloned. newHasher clones that
 * prototype when possible; otherwise it builds and initializes a fresh Mac from the prototype's
 * algorithm and the stored key. Each HmacHasher feeds bytes into its own Mac and can be used once:
 * after hash(), any further update or hash call fails the state check.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hasher;
import com.google.errorprone.annotations.Immutable;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

@Immutable
public final class HmacHashFunction extends BaseHashFunction {
    public final String algorithm;
    public final int bitLength;
    public final boolean cloneable;
    public final Key key;
    public final Mac prototype;

    public HmacHashFunction(String algorithmName, Key key2, String toString) {
        this.prototype = createMac(algorithmName, key2);
        this.key = Preconditions.checkNotNull(key2);
        // The third constructor argument, not the algorithm name, is what toString returns.
        this.algorithm = Preconditions.checkNotNull(toString);
        // getMacLength counts bytes, so a Mac that produces 32 bytes reports 32 * 8 = 256 bits.
        this.bitLength = this.prototype.getMacLength() * 8;
        this.cloneable = isCloneable(this.prototype);
    }

    /**
     * An unknown algorithm name becomes IllegalStateException; a key that the Mac rejects becomes
     * IllegalArgumentException.
     */
    public static Mac createMac(String algorithmName, Key key2) {
        try {
            Mac mac = Mac.getInstance(algorithmName);
            mac.init(key2);
            return mac;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e2) {
            throw new IllegalArgumentException(e2);
        }
    }

    /**
     * Clones the Mac once only to learn whether its provider supports cloning; the copy is
     * discarded.
     */
    public static boolean isCloneable(Mac mac) {
        try {
            mac.clone();
            return true;
        } catch (CloneNotSupportedException e) {
            return false;
        }
    }

    @Override
    public int bits() {
        return this.bitLength;
    }

    @Override
    public Hasher newHasher() {
        // Cloning copies the already keyed prototype and skips a new init. If cloning fails here
        // anyway, control falls through to building a fresh Mac.
        if (this.cloneable) {
            try {
                return new HmacHasher((Mac) this.prototype.clone());
            } catch (CloneNotSupportedException e) {
                /* Fall through */
            }
        }
        return new HmacHasher(createMac(this.prototype.getAlgorithm(), this.key));
    }

    @Override
    public String toString() {
        return this.algorithm;
    }

    public static final class HmacHasher extends BaseByteHasher {
        public boolean done;
        public final Mac mac;

        public HmacHasher(Mac mac2) {
            this.mac = mac2;
        }

        @Override
        public void update(byte b) {
            checkNotDone();
            this.mac.update(b);
        }

        @Override
        public void update(ByteBuffer bytes) {
            checkNotDone();
            Preconditions.checkNotNull(bytes);
            this.mac.update(bytes);
        }

        @Override
        public void update(byte[] b) {
            checkNotDone();
            this.mac.update(b);
        }

        @Override
        public void update(byte[] bytes, int off, int len) {
            checkNotDone();
            this.mac.update(bytes, off, len);
        }

        public final void checkNotDone() {
            Preconditions.checkState(!this.done, "Cannot re-use a Hasher after calling hash() on it");
        }

        @Override // com.google.common.hash.Hasher
        public HashCode hash() {
            checkNotDone();
            // done is set before doFinal runs, so the hasher stays unusable even if doFinal
            // throws.
            this.done = true;
            return HashCode.fromBytesNoCopy(this.mac.doFinal());
        }
    }
}
