package unnamed;

import com.fenlanix.android.mtuzoffer.model.Card;
import com.fenlanix.android.mtuzoffer.model.CardCode;
import com.fenlanix.android.mtuzoffer.model.Offer;
import com.fenlanix.android.mtuzoffer.model.TopBrands;

import java.util.ArrayList;
import java.util.List;

/**
 * The card-offers cache (offer_table, card_code_table, card_table) as OfferRoomDatabase hands it
 * out: the Room DAO whose generated implementation is OfferCardDao.
 */
public interface OfferCardSource {
  void insertOffer(Offer offer);

  void insertCardCode(CardCode cardCode);

  void insertCard(Card card);

  void deleteCardByCode(String cardCode);

  void deleteCardCode(String cardCode);

  void deleteAllOffers();

  void deleteAllCardCodes();

  void deleteAllCards();

  List<Offer> getOnlineOffers(boolean isOnline, int limit, int offset);

  List<Offer> getOnlineOffersByBrand(boolean isOnline, String brandName, int limit, int offset);

  List<Offer> getOnlineOffersByBrandPage(String brandName, int limit, int offset);

  List<Offer> getOnlineOffersByCardCode(String cardCode, boolean isOnline, int limit, int offset);

  List<String> getCategoriesInList(ArrayList<String> categories);

  List<String> getCategoriesByCardCodeInList(String cardCode, ArrayList<String> categories);

  List<TopBrands> getTopBrandsByBrandNames(ArrayList<String> brandNames);

  List<TopBrands> getTopBrandsByCardCodeAndBrandNames(String cardCode, ArrayList<String> brandNames);

  List<Offer> getOnlineOffersByCardCodeLimited(String cardCode, boolean isOnline, int limit, int offset);

  List<Card> getAllCards();

  List<Card> getCardsByNumber(String cardNumber);

  void updateCard(String cardCode, String cardName, String cardNumber, String issuedBank, Integer network, String cardIcon);

  List<Offer> getDistinctOffersByOnlineAndCategory(boolean isOnline, String category, int limit, int offset);

  List<Offer> getOffersByCardCodeOnlineAndBrand(String cardCode, boolean isOnline_, String brandName, int limit, int offset);

  List<Offer> getOffersByCardCodeOnlineAndCategory(String cardCode, boolean isOnline_, String category, int limit, int offset);

  List<Offer> getOnlineOffersOrderedByExpiry(boolean isOnline, int limit, int offset);

  List<Offer> getOnlineOffersExcludingCategoriesPage(boolean isOnline, ArrayList<String> categories, int limit, int offset);

  List<Offer> getOffersByCardCodeExcludingCategories(String cardCode, boolean isOnline, ArrayList<String> categories, int limit, int offset);

  List<Offer> searchOffersByCardCodeAndBrand(String cardCode, String brandName, int limit, int offset);

  int countOnlineOffers(boolean isOnline);

  int countOnlineOffersByBrand(String brandName, boolean isOnline);

  int countOnlineOffersByCategory(String category, boolean isOnline);

  int countOnlineOffersExcludingCategories(ArrayList<String> categories, boolean isOnline);

  int countOffersByBrandName(String brandName);

  int countOffersByCardCodeOnline(String cardCode, boolean isOnline);

  int countOffersByCardCodeOnlineAndBrand(String cardCode, String brandName, boolean isOnline);

  int countOffersByCardCodeOnlineAndCategory(String cardCode, String category, boolean isOnline);

  int countOffersByCardCodeAndBrandLike(String brandName, String cardCode);

  int countOffersByCardCodeExcludingCategories(String cardCode, ArrayList<String> categories, boolean isOnline);

  int countCardsByCode(String cardCode);

  int countCards();

  int countCardsWithCode();
}
