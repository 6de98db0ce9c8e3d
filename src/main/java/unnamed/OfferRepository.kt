/*
 * Wraps an OfferCardSource so that every read and write runs on Dispatchers.IO, which keeps
 * blocking source calls off the caller's thread. Most offer reads and counts choose between two
 * source queries by comparing storeName with the literal "1". That value goes to a query that
 * takes no store argument, while any other value is passed as the first argument of a store-scoped
 * query. Reads return a new MutableLiveData on each call, filled with postValue from the IO
 * context, so observers receive the result on the main thread after the call. The class keeps no
 * state of its own beyond the source it was built with.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.TopBrands
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller supplies the source and all methods share it; this class never replaces it.
 */
class OfferRepository(private val offerDao: OfferCardSource) {


    /**
     * Inserts return once the source call finishes on IO; withContext rethrows any exception from
     * the source to the caller unchanged.
     */
    suspend fun insertOffer(offer: Offer) {
        withContext(Dispatchers.IO) {
            offerDao.insertOffer(offer)
        }
    }

    suspend fun insertCard(card: Card) {
        withContext(Dispatchers.IO) {
            offerDao.insertCard(card)
        }
    }

    suspend fun insertCardCode(cardCode: CardCode) {
        withContext(Dispatchers.IO) {
            offerDao.insertCardCode(cardCode)
        }
    }

    /**
     * Returns one page of offers for a brand; pageSize and offset are passed on unchanged, so if
     * the source reads them as a row limit and skip count, paging by 20 means offsets 0, 20 and 40
     * for the first three pages.
     */
    suspend fun getOffersByBrandName(
        storeName: String,
        isExclusive: Boolean,
        brandName: String,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        // A new holder is made per call, so observers of an earlier page never receive later pages
        // through it.
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offers = offerDao.getOnlineOffersByBrand(isExclusive, brandName, pageSize, offset)
            else
                offers = offerDao.getOffersByCardCodeOnlineAndBrand(
                    storeName,
                    isExclusive,
                    brandName,
                    pageSize,
                    offset
                )

            // postValue is needed instead of setValue because this runs on an IO thread; the value
            // is handed to the main thread, so it may still be unset when the LiveData is
            // returned, and observers get it once the posted task runs. If the source throws, this
            // line is skipped and the exception leaves the method without a LiveData.
            export.postValue(offers)
        }

        return export
    }

    suspend fun getOffersByKeyword(
        storeName: String,
        isExclusive: Boolean,
        searchKeyword: String,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                // With storeName "1" the keyword goes to the page query that takes no store;
                // otherwise searchOffersByCardCodeAndBrand receives the store first and the
                // keyword second.
                offers = offerDao.getOnlineOffersByBrandPage(searchKeyword, pageSize, offset)
            else
                offers = offerDao.searchOffersByCardCodeAndBrand(
                    storeName,
                    searchKeyword,
                    pageSize,
                    offset
                )

            export.postValue(offers)
        }

        return export
    }

    suspend fun getOffersByCategory(
        storeName: String,
        isExclusive: Boolean,
        category: String,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                // The category string is passed as given; with "1" the query named Distinct is
                // used, and the store branch uses the store-and-category query.
                offers = offerDao.getDistinctOffersByOnlineAndCategory(isExclusive, category, pageSize, offset)
            else
                offers = offerDao.getOffersByCardCodeOnlineAndCategory(
                    storeName,
                    isExclusive,
                    category,
                    pageSize,
                    offset
                )

            export.postValue(offers)
        }

        return export
    }

    suspend fun getJustLaunchOffers(
        storeName: String,
        isExclusive: Boolean,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                // Both branches take the same isExclusive, pageSize and offset values and differ
                // only in whether storeName is passed.
                offers = offerDao.getOnlineOffers(isExclusive, pageSize, offset)
            else
                offers = offerDao.getOnlineOffersByCardCodeLimited(
                    storeName,
                    isExclusive,
                    pageSize,
                    offset
                )

            export.postValue(offers)
        }

        return export
    }

    suspend fun getExpSoonOffers(
        storeName: String,
        isExclusive: Boolean,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                // Only the "1" branch calls the query named for expiry order; the store branch
                // calls getOnlineOffersByCardCode.
                offers = offerDao.getOnlineOffersOrderedByExpiry(isExclusive, pageSize, offset)
            else
                offers = offerDao.getOnlineOffersByCardCode(
                    storeName,
                    isExclusive,
                    pageSize,
                    offset
                )

            export.postValue(offers)
        }

        return export
    }

    /**
     * The parameter order here puts isExclusive first and storeName third, unlike the other page
     * methods, so named or carefully ordered arguments matter at call sites; otherList is passed
     * unchanged to both excluding-categories queries.
     */
    suspend fun getOfferByOtherCategory(
        isExclusive: Boolean,
        otherList: ArrayList<String>,
        storeName: String,
        pageSize: Int,
        offset: Int
    ): LiveData<List<Offer>> {
        val export = MutableLiveData<List<Offer>>()
        var offers: List<Offer>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offers =
                    offerDao.getOnlineOffersExcludingCategoriesPage(isExclusive, otherList, pageSize, offset)
            else
                offers = offerDao.getOffersByCardCodeExcludingCategories(
                    storeName,
                    isExclusive,
                    otherList,
                    pageSize,
                    offset
                )

            export.postValue(offers)
        }

        return export
    }

    /**
     * Applies the same "1" rule as the page methods, so exactly one of the two count queries runs
     * per call.
     */
    suspend fun getOfferCount(storeName: String, isExclusive: Boolean): LiveData<Int> {
        val count = MutableLiveData<Int>()
        var offerCount: Int
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offerCount = offerDao.countOnlineOffers(isExclusive)
            else
                offerCount = offerDao.countOffersByCardCodeOnline(storeName, isExclusive)

            count.postValue(offerCount)
        }

        return count
    }

    /**
     * Here brandName comes before isExclusive, and both count queries receive them in that order
     * after the optional store.
     */
    suspend fun getCountByBrandName(
        storeName: String,
        brandName: String,
        isExclusive: Boolean
    ): LiveData<Int> {
        val count = MutableLiveData<Int>()
        var offerCount: Int
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offerCount = offerDao.countOnlineOffersByBrand(brandName, isExclusive)
            else
                offerCount = offerDao.countOffersByCardCodeOnlineAndBrand(storeName, brandName, isExclusive)

            count.postValue(offerCount)
        }

        return count
    }

    suspend fun getCountByCategory(
        storeName: String,
        category: String,
        isExclusive: Boolean
    ): LiveData<Int> {
        val count = MutableLiveData<Int>()
        var offerCount: Int
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offerCount = offerDao.countOnlineOffersByCategory(category, isExclusive)
            else
                offerCount = offerDao.countOffersByCardCodeOnlineAndCategory(storeName, category, isExclusive)

            count.postValue(offerCount)
        }

        return count
    }

    /**
     * Despite its name this returns TopBrands rows rather than a number; an empty otherbrandsList
     * is passed on as is, and what that yields depends on the source.
     */
    suspend fun getCountByBrand(
        storeName: String,
        otherbrandsList: ArrayList<String>
    ): LiveData<List<TopBrands>> {
        val count = MutableLiveData<List<TopBrands>>()
        var offerCount: List<TopBrands>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offerCount = offerDao.getTopBrandsByBrandNames(otherbrandsList)
            else
                offerCount = offerDao.getTopBrandsByCardCodeAndBrandNames(storeName, otherbrandsList)

            count.postValue(offerCount)
        }

        return count
    }

    suspend fun getCountByKeyword(
        searchKeyword: String,
        storeName: String,
        isExclusive: Boolean
    ): LiveData<Int> {
        val count = MutableLiveData<Int>()
        var offerCount: Int
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                // In the store branch the keyword is the first argument and storeName the second,
                // the reverse of the other store-scoped calls, so swapping them would query with
                // the wrong values without any compile error.
                offerCount = offerDao.countOffersByBrandName(searchKeyword)
            else
                offerCount =
                    offerDao.countOffersByCardCodeAndBrandLike(searchKeyword, storeName)

            count.postValue(offerCount)
        }

        return count
    }

    /**
     * Count counterpart of getOfferByOtherCategory, taking the same kind of list but with
     * storeName in second position.
     */
    suspend fun getCountByOther(
        otherbrandsList: ArrayList<String>,
        storeName: String,
        isExclusive: Boolean
    ): LiveData<Int> {
        val count = MutableLiveData<Int>()
        var offerCount: Int
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                offerCount = offerDao.countOnlineOffersExcludingCategories(otherbrandsList, isExclusive)
            else
                offerCount = offerDao.countOffersByCardCodeExcludingCategories(
                    storeName,
                    otherbrandsList,
                    isExclusive
                )

            count.postValue(offerCount)
        }

        return count
    }

    /**
     * Returns category names rather than a count; with "1" no store is sent, otherwise storeName
     * precedes the list.
     */
    suspend fun getCountByCategories(
        storeName: String,
        otherCategoriesList: ArrayList<String>
    ): LiveData<List<String>> {
        val export = MutableLiveData<List<String>>()
        var categories: List<String>
        withContext(Dispatchers.IO) {
            if (storeName == "1")
                categories = offerDao.getCategoriesInList(otherCategoriesList)
            else
                categories = offerDao.getCategoriesByCardCodeInList(storeName, otherCategoriesList)
            export.postValue(categories)
        }
        return export

    }

    /**
     * Card counts ignore storeName and always go to a single source query.
     */
    suspend fun getCardsCount(): LiveData<Int> {
        val cardCount = MutableLiveData<Int>()
        var count: Int
        withContext(Dispatchers.IO) {
            count = offerDao.countCards()
            cardCount.postValue(count)
        }
        return cardCount
    }


    /**
     * Uses countCardsWithCode, a separate query from countCards, so the two results can differ.
     */
    suspend fun getConfirmedCardsCount(): LiveData<Int> {
        val data = MutableLiveData<Int>()
        var count: Int
        withContext(Dispatchers.IO) {
            count = offerDao.countCardsWithCode()
            data.postValue(count)
        }

        return data
    }

    suspend fun getCardCodeCount(code: String): LiveData<Int> {
        val cards = MutableLiveData<Int>()
        var bitcount: Int
        withContext(Dispatchers.IO) {
            bitcount = offerDao.countCardsByCode(code)
            cards.postValue(bitcount)
        }
        return cards
    }

    /**
     * This overload passes the code to getCardsByNumber; the parameterless getCards further down
     * returns all cards from getAllCards.
     */
    suspend fun getCards(code: String): LiveData<List<Card>> {
        val cards = MutableLiveData<List<Card>>()
        var bitcount: List<Card>
        withContext(Dispatchers.IO) {
            bitcount = offerDao.getCardsByNumber(code)
            cards.postValue(bitcount)
        }

        return cards
    }

    /**
     * Deletes only through deleteCardByCode; rows removed by deleteCardCode need the next method
     * as a separate call, since this class does not chain the two.
     */
    suspend fun deleteCardAsPerCardCode(code: String) {
        withContext(Dispatchers.IO) {
            offerDao.deleteCardByCode(code)
        }
    }

    suspend fun deleteCardFromCardCodeTableAsPerCardCode(code: String) {
        withContext(Dispatchers.IO) {
            offerDao.deleteCardCode(code)
        }
    }

    /**
     * Each bulk delete clears one kind of data only; clearing card codes, cards and offers takes
     * three calls, and this class wraps no transaction around them.
     */
    suspend fun deleteCardCodeData() {
        withContext(Dispatchers.IO) {
            offerDao.deleteAllCardCodes()
        }
    }

    suspend fun deleteCardData() {
        withContext(Dispatchers.IO) {
            offerDao.deleteAllCards()
        }
    }


    suspend fun deleteOfferData() {
        withContext(Dispatchers.IO) {
            offerDao.deleteAllOffers()
        }
    }

    suspend fun getCards(): LiveData<List<Card>> {
        val cards = MutableLiveData<List<Card>>()
        var allcards: List<Card>
        withContext(Dispatchers.IO) {
            allcards = offerDao.getAllCards()
            cards.postValue(allcards)
        }
        return cards
    }

    /**
     * originalCardNumber selects the card and cardNumber is the value written, so the number
     * itself can change; cardStatus and details may be null and are passed on as given.
     */
    suspend fun updateCardDetails(
        originalCardNumber: String,
        cardNumber: String,
        cardHolder: String,
        exp: String,
        cardStatus: Int?,
        details: String?
    ) {
        withContext(Dispatchers.IO) {
            offerDao.updateCard(
                originalCardNumber,
                cardNumber,
                cardHolder,
                exp,
                cardStatus,
                details
            )
        }
    }
}
