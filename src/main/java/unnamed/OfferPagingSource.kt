/*
 * Supplies offers to the Paging library, using an item offset as the page key. Each load picks one
 * repository query from offerType and reads the list the repository posted into the returned
 * LiveData. It then builds a page whose next key advances by the number of items received.
 * getRefreshKey turns the pages around the user's position back into an offset.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fenlanix.android.mtuzoffer.model.Offer
import java.io.IOException
import retrofit2.HttpException

class OfferPagingSource(
    private val repo: OfferRepository,
    private val offerType: String,
    private val category: ArrayList<String>?,
    private val cardCode: String,
    private val isKYCVerified: Boolean,
) : PagingSource<Int, Offer>() {

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, Offer> {
        return try {
            // A null key means the first load, which starts at offset 0; every later key is an
            // item offset, not a page number.
            val currentItemIndex = params.key ?: 0
            val liveDataOfferList: LiveData<List<Offer>> = if(offerType == OfferType.JUST_LAUNCH.type) {
                repo.getJustLaunchOffers(cardCode, isKYCVerified, PAGE_SIZE, currentItemIndex)
            } else if(offerType == OfferType.EXPIRY_SOON.type) {
                repo.getExpSoonOffers(cardCode, isKYCVerified, PAGE_SIZE, currentItemIndex)
            } else if(offerType == OfferType.CATEGORY.type) {
                // CATEGORY, BRAND and any unmatched type need a non-null category with at least
                // one entry. More than one category uses the multi-category query; otherwise only
                // the first entry is sent.
                if(category!!.size > 1) {
                    repo.getOfferByOtherCategory(isKYCVerified, category, cardCode, PAGE_SIZE, currentItemIndex)
                } else {
                    repo.getOffersByCategory(
                        cardCode,
                        isKYCVerified,
                        category[0],
                        PAGE_SIZE,
                        currentItemIndex
                    )
                }
            } else if(offerType == OfferType.BRAND.type) {
                repo.getOffersByBrandName(cardCode, isKYCVerified, category!![0], PAGE_SIZE, currentItemIndex)
            } else {
                repo.getOffersByKeyword(cardCode, isKYCVerified, category!![0], PAGE_SIZE, currentItemIndex)
            }

            // The value the repository posted is read. Null or empty gives an empty page with no
            // next key, which ends the list.
            val offerList = liveDataOfferList.postedValue()
            // Example: key 40 with 20 offers gives next key 60; a short list advances only by its
            // own size.
            val nextKey = if (!offerList.isNullOrEmpty()) {
                currentItemIndex + offerList.size
            } else null

            // prevKey steps back one full page, clamped at 0, so key 10 gives 0 and key 40 gives
            // 20.
            LoadResult.Page(
                data = offerList ?: emptyList(),
                prevKey = if (currentItemIndex == 0) null else (currentItemIndex - PAGE_SIZE).coerceAtLeast(0),
                nextKey = nextKey
            )
        } catch (e: IOException) {
            // Only I/O and HTTP failures become error results; any other exception propagates out
            // of load.
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * The closest page's next key minus its size is that page's start offset, so next key 60 with
     * 20 items gives 40. If that page has no next key, its prev key plus 20 is used. With no
     * anchor, the result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, Offer>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page -> page.nextKey?.minus(page.data.size) }
                ?: state.closestPageToPosition(anchorPosition)?.prevKey?.plus(PAGE_SIZE)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
