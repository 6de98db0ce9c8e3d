/*
 * Names of the offer-service actions; name() returns each constant exactly as written, lowercase
 * with underscores.
 */
package com.fenlanix.android.mtuzoffer.model

enum class ApiActions {
    online_offers,
    offers_near_me,
    get_card_codes,
    get_categories,
    get_banks,
    get_cities,
    category_offers_near_me,
    offer_detail,
    online_offer_detail
}
