package unnamed

import com.fenlanix.android.HomeRevamp.Adapters.PQPagerAdapter

/** The fragment pager of the offer tabs, PQPagerAdapter under the name the offer screens use. */
typealias OfferPagerAdapter = PQPagerAdapter
