/*
 * Keys whose argument returns false from both c() and b(), and that isArgumentMissing flags; null
 * entries drop out.
 */
package unnamed

import androidx.navigation.b

fun Map<String, b>.findMissingArguments(isArgumentMissing: (key: String) -> Boolean): List<String> {
   return this.toList().filter { (_, navArgument) -> navArgument?.c() == false&&navArgument.b()==false}
       .toMap().keys.toList()
       .filter { it -> isArgumentMissing(it) }
}
