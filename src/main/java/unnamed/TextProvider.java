/*
 * Declares one method, getText, which returns text as a CharSequence.
 */
package unnamed;

public interface TextProvider {
    
    CharSequence getText();
}
