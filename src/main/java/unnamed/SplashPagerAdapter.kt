package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenlanix.android.Jackpot.adapters.JackpotSplashAdapter
import com.fenlanix.android.digitalGold.fragment.DGSplashAdapter
import com.fenlanix.android.splash.FragSplashPager

/**
 * Pages of an intro carousel, one fragment per SplashData: the app intro (type 0), the jackpot
 * intro (type 1) or the digital gold intro (type 2).
 */
class SplashPagerAdapter @JvmOverloads constructor(
    activity: FragmentActivity,
    private val pages: List<SplashData>,
    private val type: Int = 0
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        return when (type) {
            1 -> JackpotSplashAdapter().apply { setSplashData(page) }
            2 -> DGSplashAdapter().apply { updateSplashData(page) }
            else -> FragSplashPager().apply { setData(page) }
        }
    }
}

/** The carousel adapter under the name the jackpot intro uses. */
typealias SplashAdapter = SplashPagerAdapter
