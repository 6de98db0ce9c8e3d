/*
 * Gson model whose data object carries a single card's name, type, group id, thumbnail and
 * offer-consumed flag as strings.
 */
package com.fenlanix.android.model.cc;

import com.fenlanix.android.model.BaseResponse;

public class CreditCardDetailModel extends BaseResponse {

    public CreditCardDetailData data;

    public class CreditCardDetailData {
        public String card_name;

        public String card_type;

        public String groupId;

        public String thumbnail;

        public String offer_consumed;
    }
}
