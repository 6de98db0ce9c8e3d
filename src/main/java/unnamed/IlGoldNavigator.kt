package unnamed

import androidx.navigation.NavController
import com.fenlanix.android.digitalGold.DigitalGoldActivity

/**
 * What the digital gold activity's navigation works with: its nav controller, the key bag, the
 * shared view model and the stored user data.
 */
class IlGoldNavigator(
    val activity: DigitalGoldActivity,
    val navController: NavController,
    val keys: RequestKeyProvider,
    val viewModel: GoldDashboardViewModel,
    val prefsUtil: PrefsUtil
)
