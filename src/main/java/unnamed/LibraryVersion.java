/*
 * Immutable pair of a library name and a version string, where a null for either is rejected in
 * the constructor.
 */
package unnamed;

public final class LibraryVersion extends VersionInfo {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // The checks run in order, so a null name is reported even when the version is also null.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof VersionInfo) {
            VersionInfo info = (VersionInfo) other;
            // Any VersionInfo is accepted, not only LibraryVersion, and both accessor values must
            // match. An object of another VersionInfo subclass can therefore equal this one.
            return this.libraryName.equals(info.getLibraryName()) && this.version.equals(info.getVersion());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The name's hash is XORed with 1000003, multiplied by 1000003, and then XORed with the
        // version's hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
