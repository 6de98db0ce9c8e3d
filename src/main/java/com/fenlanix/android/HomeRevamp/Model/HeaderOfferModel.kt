/*
 * Mutable model for one header offer keyed by widget id.
 */
package com.fenlanix.android.HomeRevamp.Model

import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData

/**
 * Only widgetId is required; every other field is nullable and defaults to null. The image can be
 * an Int (img) or a URL string (imagUrl), and either personal-loan or card details can be
 * attached, with nothing here preventing both.
 */
data class HeaderOfferModel( val widgetId: String,
                             var title:String?=null,
                             var subtitle:String?=null,
                             var btn:String?=null,
                             var img:Int?=null,
                             var imagUrl: String? = null,
                             var plItemModel: PersonalLoanDetailsResponseData? = null,
                             var ccItemModel: CardDetails? = null )
