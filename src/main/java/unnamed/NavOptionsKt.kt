// build() is internal to the navigation library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

/**
 * Each call starts from a fresh builder, so options never carry over between calls.
 */
fun buildNavOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions =
  NavOptionsBuilder().apply(optionsBuilder).build()
