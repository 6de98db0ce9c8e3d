/*
 * Reports whether the current user's storage is unlocked, treating devices before API 24 as
 * unlocked and asking UserManager otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserUnlockChecker {

  public static boolean isUserUnlocked(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return true;
    }
    return UserUnlockChecker24.isUserUnlocked3(context);
  }

  /**
   * Keeps the API 24 isUserUnlocked call in its own class, reached only after the version check.
   */
  public static class UserUnlockChecker24 {
    public static boolean isUserUnlocked3(Context context)
    {
      UserManager localUserManager = context.getSystemService(UserManager.class);
      return localUserManager.isUserUnlocked();
    }
  }
}
