/*
 * Holds one Android Context as a read-only property and nothing else.
 */
package unnamed

import android.content.Context

class ContextHolder2(val context: Context)
