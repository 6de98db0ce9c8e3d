/*
 * Rebuilds the home screen's top offer cards when a Triple of readiness flags arrives, then hands
 * the list to the fragment's top recycler view. The Triple is read as lead status, personal loans
 * fetched and credit cards fetched. When the refresh check passes, only a refresh card is shown.
 * Otherwise personal-loan cards come first, then credit-card cards, each capped by the fragment's
 * limits, with a fallback card when neither kind exists. All state is read from and written back
 * to the fragment.
 */
package com.fenlanix.android.HomeRevamp.fragment

import com.fenlanix.android.HomeRevamp.Model.HeaderOfferModel
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppUtils

class CombinedOffersCollector(private val fragment: HomeFragmentKt) : FlowCollector<Triple<Boolean, Boolean, Boolean>> {

    override suspend fun emit(value: Triple<Boolean, Boolean, Boolean>) {
        val (isLeadStatus, personalLoanFetched, creditCardFetched) = value

        // Nothing happens unless all three flags are true, so topHomeList and the view keep their
        // old contents on any other combination.
        if (isLeadStatus && personalLoanFetched && creditCardFetched) {

            // A fresh list is assigned on each pass, so cards from an earlier emission never pile
            // up.
            fragment.topHomeList = ArrayList()
            if (fragment.refreshCrButtonView()) {
                fragment.topHomeList.add(
                    HeaderOfferModel(
                        "10",
                        "Time To Refresh",
                        "See the latest changes in your credit score",
                        "Check new report"
                    )
                )
            } else {
                // Refresh the banner widget when any PL or CC offers are present
                if (!fragment.plOffers.isNullOrEmpty() || (fragment.ccOffers?.cardDetails?.isNullOrEmpty() == false)) {
                    fragment.bannerSmallWidgetNew?.refreshWidget()
                }

                if (!fragment.plOffers.isNullOrEmpty()) {
                    // At most maxOffersPL cards are taken, so with 5 offers and a limit of 3 only
                    // indices 0 to 2 are shown.
                    val endIndex = if (fragment.plOffers!!.size > fragment.maxOffersPL) {
                        fragment.maxOffersPL
                    } else {
                        fragment.plOffers!!.size
                    }
                    for (i in 0 until endIndex) {
                        // A section name containing "curated" in any letter case picks the curated
                        // title, and the amount is formatted through AppUtils either way.
                        val title = if (fragment.plOffers!![i].offerPageSection.isNotEmpty() &&
                            fragment.plOffers!![i].offerPageSection.lowercase().contains("curated")) {
                            "Get Curated Loan of ₹" + AppUtils.formatIntString(fragment.plOffers!![i].loanamount)
                        } else {
                            "Get Pre-approved Loan of ₹" + AppUtils.formatIntString(fragment.plOffers!![i].loanamount)
                        }

                        // Ids pl0, pl1 and so on follow each card's position, and the offer object
                        // is passed in with the card.
                        fragment.topHomeList.add(
                            HeaderOfferModel(
                                "pl$i",
                                title,
                                fragment.getFeatures(fragment.plOffers!![i]),
                                "Apply Now",
                                null,
                                fragment.plOffers!![i].imageurl,
                                fragment.plOffers!![i]
                            )
                        )
                    }
                }

                if (fragment.ccOffers?.cardDetails?.isNullOrEmpty() == false) {
                    // leadAvailable is copied from the credit-card response before any card is
                    // built.
                    fragment.leadAvailable = fragment.ccOffers!!.leadTrackAvailable

                    // This uses the same capping with maxOffersCC. Cards get ids cc0, cc1 and so
                    // on, and carry the card details in the last slot with the loan slot left
                    // null.
                    val endIndex = if (fragment.ccOffers!!.cardDetails.size > fragment.maxOffersCC) {
                        fragment.maxOffersCC
                    } else {
                        fragment.ccOffers!!.cardDetails.size
                    }
                    for (i in 0 until endIndex) {
                        fragment.topHomeList.add(
                            HeaderOfferModel(
                                "cc$i",
                                fragment.ccOffers!!.cardDetails[i].cardName,
                                fragment.getCardFeatures(fragment.ccOffers!!, i),
                                "Apply Now",
                                null,
                                fragment.ccOffers!!.cardDetails[i].cardLogo,
                                null,
                                fragment.ccOffers!!.cardDetails[i]
                            )
                        )
                    }
                }

                // The score-unlocked card is added only when there are no personal-loan offers and
                // no card details, and the refresh check, called again here, returns false.
                if ((fragment.plOffers.isNullOrEmpty() && (fragment.ccOffers?.cardDetails?.isNullOrEmpty() != false)) && !fragment.refreshCrButtonView()) {
                    fragment.topHomeList.add(
                        HeaderOfferModel("2", "Credit Score Unlocked!", "Stay informed! Be on top of your\ncredit profile for FREE!", "View detailed report")
                    )
                }
            }

            // This runs on both the refresh path and the offers path, after the list is complete.
            fragment.setupTopRecyclerView()
        }
    }
}
