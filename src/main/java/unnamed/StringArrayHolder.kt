/*
 * Resolves each given string resource id through the context once, at construction, and returns
 * the first four by position, or null where fewer ids were given.
 */
package unnamed

import android.content.Context

class StringArrayHolder(private val context: Context, vararg sRID: Int) {

    private var strings: Array<String>

    init {
        strings = sRID.map {
            context.getString(it)
        }.toTypedArray()
    }

    fun getFirstString() : String?{
        return strings.getOrNull(0)
    }
    fun getSecondString() : String?{
        return strings.getOrNull(1)
    }
    fun getThirdString() : String?{
        return strings.getOrNull(2)
    }
    fun getFourthString() : String?{
        return strings.getOrNull(3)
    }
}
