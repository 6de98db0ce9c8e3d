/*
 * Holds a File in the ValueWrapper base and adds nothing else.
 */
package unnamed;

import java.io.File;

public class FileFetcher extends ValueWrapper<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
