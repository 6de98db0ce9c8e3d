/*
 * Holds offer, card and card-code state for screens and fills it from the repository. Most load
 * methods launch a coroutine in viewModelScope, ask the repository for one result and write it
 * into a private MutableLiveData that screens watch through a read-only getter. The delete, insert
 * and update methods only launch the repository call and report nothing back. offersFlow instead
 * pages the list described by the constructor's offerType, codes, cardCode and expanded through
 * OfferPagingSource. Each load runs in its own coroutine, so loads started one after another can
 * finish in any order, and the last one to finish sets the value.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.TopBrands
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * offerType, codes, cardCode and expanded describe the list a screen pages through (offersFlow);
 * screens that only use the single-shot queries leave them at their defaults.
 */
class OfferViewModel(
    private val repository: OfferRepository,
    private val offerType: String = "",
    private val codes: ArrayList<String>? = null,
    private val cardCode: String = "",
    private val expanded: Boolean = false
) : ViewModel() {
    /**
     * Private mutable holders paired with read-only getters, so only this class can change what
     * screens observe.
     */
    private val _onlineExpirySoonOffers = MutableLiveData<List<Offer>>()
    private val _onlineJustLaunchOffers = MutableLiveData<List<Offer>>()
    val onlineExpirySoonOffers: LiveData<List<Offer>> get() = _onlineExpirySoonOffers
    val onlineJustLaunchOffers: LiveData<List<Offer>> get() = _onlineJustLaunchOffers

    val offersCountNearMe = MutableLiveData<Int>()

    // Near Me
    private val _expirySoonOffers = MutableLiveData<List<Offer>>()
    private val _justLaunchOffers = MutableLiveData<List<Offer>>()
    val expirySoonOffers: LiveData<List<Offer>> get() = _expirySoonOffers
    val justLaunchOffers: LiveData<List<Offer>> get() = _justLaunchOffers

    val offerCountAll = MutableLiveData<Int>()


    private val _offerOnlineCount = MutableLiveData<Int>()
    private val _offerOfflineCount = MutableLiveData<Int>()
    val offerOnlineCount: LiveData<Int> get() = _offerOnlineCount
    val offerOfflineCount: LiveData<Int> get() = _offerOfflineCount

    val offersByCategory = MutableLiveData<List<Offer>>()

    // Card data
    private val _cards = MutableLiveData<List<Card>>()
    private val _cardsCount = MutableLiveData<Int>()
    val cards: LiveData<List<Card>> get() = _cards
    val cardsCount: LiveData<Int> get() = _cardsCount
    private val _offerByCategoryCount = MutableLiveData<Int>()
    private val _cardsList = MutableLiveData<List<Card>>()
    val cardsList: LiveData<List<Card>> get() = _cardsList
    val cardsChanged = MutableLiveData<Boolean>()
    private val _offerByBrandCount = MutableLiveData<Int>()
    val offerByBrandCount: LiveData<Int> get() = _offerByBrandCount
    val offersByBrandCount = MutableLiveData<Int>()
    private val _offerByOtherCount: MutableLiveData<Int> = MutableLiveData<Int>()

    private val _onlineBrandCount = MutableLiveData<Int>()
    private val _onlineCategoryCount = MutableLiveData<Int>()
    private val _onlineKeywordCount = MutableLiveData<Int>()
    private val _onlineOtherCount = MutableLiveData<Int>()

    val offerByCategoryCount: LiveData<Int> get() = _offerByCategoryCount
    val offerByOtherCount: LiveData<Int> get() = _offerByOtherCount


    val topBrands = MutableLiveData<List<TopBrands>>()
    val categoryCounts = MutableLiveData<List<String>>()

    val onlineBrandCount: LiveData<Int> get() = _onlineBrandCount
    val onlineCategoryCount: LiveData<Int> get() = _onlineCategoryCount
    val onlineKeywordCount: LiveData<Int> get() = _onlineKeywordCount
    val onlineOtherCount: LiveData<Int> get() = _onlineOtherCount


    // Search: how many offers match the last searched keyword
    private val _resultCount = MutableLiveData<Int>()
    val resultCount: LiveData<Int> get() = _resultCount

    // Card Code data
    private val _cardCodeDuplicate = MutableLiveData<Boolean>()
    val cardCodeDuplicate: LiveData<Boolean> get() = _cardCodeDuplicate

    // Delete methods for all tables
    fun deleteOfferData() {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared, and the caller gets no signal when the delete ends.
        viewModelScope.launch {
            repository.deleteOfferData()
        }
    }
    fun deleteCardData() {
        viewModelScope.launch {
            repository.deleteCardData()
        }
    }

    fun deleteCardCodeData() {
        viewModelScope.launch {
            repository.deleteCardCodeData()
        }
    }


    // Offer data
    fun getOnline5ExpSoonOffers(cardCode: String) {
        viewModelScope.launch {
            // Passes true for online offers with 5 and 0, as the method name says; the posted result
            // is read once, so later changes in the repository result do not reach this LiveData.
            _onlineExpirySoonOffers.value = repository.getExpSoonOffers(cardCode, true,5, 0).postedValue()
        }
    }

    /**
     * Same query as getOnline5ExpSoonOffers with false in place of true, filling the near-me list
     * instead of the online one.
     */
    fun get5ExpSoonOfferNearMe(cardCode: String) {
        viewModelScope.launch {
            _expirySoonOffers.value = repository.getExpSoonOffers(cardCode, false,5, 0).postedValue()
        }
    }

    fun getOnline5JustLaunchOffers(cardCode: String) {
        viewModelScope.launch {
            // Just-launched counterpart of getOnline5ExpSoonOffers, with the same arguments apart
            // from the query.
            _onlineJustLaunchOffers.value = repository.getJustLaunchOffers(cardCode, true,5, 0).postedValue()
        }
    }

    fun get5JustLaunchOfferNearMe(cardCode: String) {
        viewModelScope.launch {
            _justLaunchOffers.value = repository.getJustLaunchOffers(cardCode, false,5, 0).postedValue()
        }
    }

    /** The card's near-me lists: just launched and expiring soon, five each. */
    fun loadCardOffers(cardCode: String) {
        // The two loads launch separately and fill separate LiveData, so either list may arrive
        // first.
        get5JustLaunchOfferNearMe(cardCode)
        get5ExpSoonOfferNearMe(cardCode)
    }

    /** The position of the card the user picked in the card strip (0: the near-me chain). */
    val selectedCardIndex = MutableLiveData<Int>()

    // All the card's offers: online ones, and near-me (offline) ones
    private val _onlineOffers = MutableLiveData<List<Offer>>()
    private val _nearbyOffers = MutableLiveData<List<Offer>>()
    /**
     * Exposed as functions rather than properties, but each still returns the same read-only
     * holder on every call.
     */
    fun getOnlineOffers(): LiveData<List<Offer>> = _onlineOffers
    fun getNearbyOffers(): LiveData<List<Offer>> = _nearbyOffers

    fun fetchOnlineOffers(cardCode: String) {
        viewModelScope.launch {
            // The same call as getOnline5JustLaunchOffers except that 1000 is passed in place of
            // 5.
            _onlineOffers.value = repository.getJustLaunchOffers(cardCode, true, 1000, 0).postedValue()
        }
    }

    fun fetchNearbyOffers(cardCode: String) {
        viewModelScope.launch {
            _nearbyOffers.value = repository.getJustLaunchOffers(cardCode, false, 1000, 0).postedValue()
        }
    }

    /**
     * Returns a new LiveData on every call, filled later by a coroutine. An offerType that matches
     * none of the four branches gives a LiveData that never receives a value. The category list
     * picks the query: an empty list passes "" as the category, ["Food"] queries that single
     * category, and ["Food","Travel"] hands the whole list to getOfferByOtherCategory.
     */
    fun getOffers(offerType:String,cardCode: String, category: ArrayList<String>,nearMe: Boolean=true, filterCat:String?=null): LiveData<List<Offer>> {
        var offers = MutableLiveData<List<Offer>>()

        if (offerType==OfferType.JUST_LAUNCH.type){
            viewModelScope.launch {
                offers.value = repository.getJustLaunchOffers(cardCode, nearMe,1000, 0).postedValue()
            }
        }else if (offerType==OfferType.EXPIRY_SOON.type){
            viewModelScope.launch {
                offers.value = repository.getExpSoonOffers(cardCode, nearMe,1000, 0).postedValue()
            }
        }else if (offerType==OfferType.CATEGORY.type){
            if (category.isEmpty()){
                viewModelScope.launch {
                    offers.value = repository.getOffersByCategory(cardCode,  nearMe, "",1000, 0).postedValue()
                }
            }else{
                if (category.size>1){
                    viewModelScope.launch {
                        offers.value = repository.getOfferByOtherCategory(nearMe, category, cardCode,1000, 0).postedValue()
                    }

                }else{
                    viewModelScope.launch {
                        offers.value = repository.getOffersByCategory(cardCode,  nearMe, category[0],1000, 0).postedValue()
                    }

                }
            }
        }else if (offerType==OfferType.BRAND.type){
            viewModelScope.launch {
                // The brand branch reads the first element of category as the brand name, so it
                // needs a non-empty list. An empty one throws IndexOutOfBoundsException inside the
                // coroutine.
                offers.value = repository.getOffersByBrandName(cardCode, nearMe, category[0],1000, 0).postedValue()
            }
        }
        // Returned at once, before the launched query has finished, so observers see the offers
        // only when the coroutine sets them.
        return offers
    }

    /** The offers of this model's list (offerType, codes, cardCode, expanded), page by page. */
    fun offersFlow(): Flow<PagingData<Offer>> =
        Pager(PagingConfig(pageSize = 20)) {
            // Pager calls this factory again whenever the data is refreshed, so each refresh gets
            // a fresh OfferPagingSource. cachedIn keeps loaded pages for as long as viewModelScope
            // lives. Each call to offersFlow builds a separate Pager.
            OfferPagingSource(repository, offerType, codes, cardCode, expanded)
        }.flow.cachedIn(viewModelScope)

    /** Counts the offers of this model's card whose brand matches the keyword into resultCount. */
    fun searchOffers(keyword: String, isOnline: Boolean) = viewModelScope.launch {
        // Uses the cardCode given to the constructor, not a parameter, so the count depends on how
        // this model was created.
        _resultCount.value = repository.getCountByKeyword(keyword, cardCode, isOnline).postedValue()
    }

    /** The configured category names; "Others" are the offers outside them. */
    val categories = MutableLiveData<ArrayList<String>>()

    fun setCategories(categories: ArrayList<String>) {
        // Setting value directly requires the main thread, so this must be called from there.
        this.categories.value = categories
    }

    /** Counts the offers whose brand matches the keyword for the card ("1": every card) into resultCount. */
    fun searchOffers(cardCode: String, keyword: String) = viewModelScope.launch {
        // This overload takes the card from its argument but passes the constructor's expanded
        // flag where the other overload passes isOnline.
        _resultCount.value = repository.getCountByKeyword(keyword, cardCode, expanded).postedValue()
    }

    fun insertOffer(offer: Offer) = viewModelScope.launch {
        repository.insertOffer(offer)
    }

    // Card data methods
    fun insertCard(card: Card)= viewModelScope.launch {
        repository.insertCard(card)
    }
    fun getCards() {
        viewModelScope.launch {
            // This overload fills cards, while getCards(cardNum) fills the separate cardsList.
            _cards.value = repository.getCards().postedValue()
        }
    }
    fun getCards(cardNum:String) =  viewModelScope.launch {
        _cardsList.value = repository.getCards(cardNum).postedValue()

    }

    fun updateCardDetails(cardCode: String, cardName: String, cardNum: String, cardBank: String,
    timestamp:Int?,cardExpiry:String?
    ) = viewModelScope.launch {
        repository.updateCardDetails(cardCode, cardName, cardNum, cardBank, timestamp,cardExpiry)
    }

    fun getCardsCount() {
        viewModelScope.launch {
            _cardsCount.value = repository.getCardsCount().postedValue()
        }
    }
    fun getOfferOnlineCount(cardCode:String) {
        viewModelScope.launch {
            // true selects online offers here, and getOfferOfflineCount passes false for the same
            // card.
            _offerOnlineCount.value = repository.getOfferCount(cardCode,true).postedValue()

        }
    }
    fun getOfferOfflineCount(cardCode:String) {
        viewModelScope.launch {
            _offerOfflineCount.value = repository.getOfferCount(cardCode,false).postedValue()

        }
    }

    /**
     * Writes into the shared categoryCounts and returns that same object, so every caller observes
     * one LiveData, and overlapping calls overwrite each other's results.
     */
    fun getofferCountByCategory(cardCode:String,category: ArrayList<String>): LiveData<List<String>> {
        viewModelScope.launch {
            categoryCounts.value = repository.getCountByCategories(cardCode,category).postedValue()

        }
        return categoryCounts
    }

    fun getofferCountByBrand(cardCode:String,brandName:ArrayList<String>): LiveData<List<TopBrands>> {
        viewModelScope.launch {
            // Unlike the other loaders, this uses postValue, which hands the value to the main
            // thread, so observers get it on a later main-thread pass rather than at once.
            topBrands.postValue( repository.getCountByBrand(cardCode,brandName).postedValue())

        }
        return topBrands
    }

    fun getOfferByOtherCount(cardCode:String,category: ArrayList<String>){
        viewModelScope.launch {
            // The repository takes the category list before cardCode here. false makes this the
            // offline count, and getonlineOfferByOtherCount passes true.
            _offerByOtherCount.value = repository.getCountByOther(category,cardCode,false).postedValue()

        }
    }

    fun getOfferByCategoryCount(cardCode:String,category: String){
        viewModelScope.launch {
            // false counts offline offers, and getonlineOfferByCategoryCount passes true.
            _offerByCategoryCount.value = repository.getCountByCategory(cardCode,category,false).postedValue()

        }
    }
    fun getOfferByBrandCount(cardCode:String,brand: String){
        viewModelScope.launch {
            // false counts offline offers, and getonlineOfferByBrandCount passes true.
            _offerByBrandCount.value = repository.getCountByBrandName(cardCode,brand,false).postedValue()

        }
    }

    // Online
    fun getonlineOfferByBrandCount(cardCode:String,brand: String){
        viewModelScope.launch {
            _onlineBrandCount.value = repository.getCountByBrandName(cardCode,brand,true).postedValue()

        }
    }
    fun getonlineOfferByCategoryCount(cardCode:String,category: String){
        viewModelScope.launch {
            _onlineCategoryCount.value = repository.getCountByCategory(cardCode,category,true).postedValue()

        }
    }
    fun getonlineOfferByKeywordCount(cardCode:String,keyword: String){
        viewModelScope.launch {
            // The repository expects the keyword first and the card code second, the reverse of
            // this method's parameters.
            _onlineKeywordCount.value = repository.getCountByKeyword(keyword,cardCode,true).postedValue()

        }
    }
    fun getonlineOfferByOtherCount(cardCode:String,category: ArrayList<String>){
        viewModelScope.launch {
            _onlineOtherCount.value = repository.getCountByOther(category,cardCode,true).postedValue()

        }
    }

    // Card Code methods
    fun insertCardCode(cardCode: CardCode) = viewModelScope.launch {
        repository.insertCardCode(cardCode)
    }

    // Flags a change unless the confirmed cards count equals the stored one
    fun checkCardsCount(
       preferenceCardsCount:Int
    ) {
        viewModelScope.launch {
            // The async block is awaited right away, so the count is fetched before the comparison
            // runs, just as a direct call would be.
            val cardCount = async { repository.getConfirmedCardsCount() }.await()
            // With 3 stored and 3 confirmed this sets false, and with 4 confirmed it sets true. A
            // null count never equals the stored Int, so it also sets true.
            cardsChanged.value= !(preferenceCardsCount==cardCount.postedValue())
        }
    }
    fun checkIfCardCodeDuplicate(cardCode: String) {
        viewModelScope.launch {
            val count = async { repository.getCardCodeCount(cardCode) }.await()
            // When the count is null the let block is skipped and cardCodeDuplicate keeps its
            // previous value.
            count.postedValue()?.let {
                    // True only when the count is above 0. A count of 0 gives false and a count
                    // of 2 gives true.
                    _cardCodeDuplicate.value= it>0
            }
        }
    }

    fun deleteCardAsPerCardCode(cardCode: String) {
        viewModelScope.launch {
            // The two deletes start together, are never awaited and have no fixed order between
            // them. The launch completes only after both finish. A failure in one cancels the
            // other, but viewModelScope's other coroutines are not affected.
            async { repository.deleteCardAsPerCardCode(cardCode) }
            async { repository.deleteCardFromCardCodeTableAsPerCardCode(cardCode) }
        }
    }


}
