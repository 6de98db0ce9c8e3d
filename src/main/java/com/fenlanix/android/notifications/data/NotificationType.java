/*
 * Lists notification kinds and maps integer keys from NotificationTypeKeys onto them in a private
 * map filled once when the enum class initialises. Key numbers are independent of enum ordinals
 * and have gaps, and not every key or enum value takes part in the map. Sixteen keys are mapped,
 * two of which share a value, and six enum values such as SPEND_ANALYSIS have no key pointing at
 * them.
 */
package com.fenlanix.android.notifications.data;

import java.util.HashMap;

import unnamed.Logger3;

/**
 * This enum hosts different types of Notification
 *
 */

public enum NotificationType {

    /**
     * Declaration order fixes the ordinals, which the integer keys below do not follow.
     */
    SIMPLE_NOTIFICATION,
    CREDIT_REPORT,
    SPEND_ANALYSIS,
    PULL_CREDIT_SCORE,
    OPEN_BLOG,
    PRODUCT_APPLICATION_STATUS,
    APPLY_LOAN,
    OFFER,
    OPEN_LOGIN,
    INSTANT_SPENDS,
    APPLY_HOME_LOAN,
    APPLY_CREDIT_CARD,
    OPEN_WEB_VIEW,
    REFER_EARN,
    TRACK_APPLICATION,
    HELP_DESK,
    LOC_MODULE,
    VIRTUAL_CC,
    PQ_FLOW,
    INSURANCE_FLOW,
    GOLD_LOAN;

    /**
     * Keys are not ordinals: KEY_PULL_CREDIT_SCORE is 4 while PULL_CREDIT_SCORE has ordinal 3, and
     * numbers such as 2, 3, 9 and 10 have no constant.
     */
    public interface NotificationTypeKeys {
        int KEY_DEF_NOTI = 0;
        int KEY_CREDIT_REPORT = 1;
        int KEY_PULL_CREDIT_SCORE = 4;
        int KEY_OPEN_BLOG = 5;
        int KEY_PRODUCT_APP_STATUS = 6;
        int KEY_APPLY_LOAN = 7;
        int KEY_OFFER = 8;
        int KEY_APPLY_CREDIT_CARD = 11;
        int KEY_OPEN_WEB_VIEW = 12;
        int KEY_REFER_EARN = 14;
        int KEY_TRACK_APPLICATION = 15;
        /**
         * Keys from 16 to 20, and those from 28 upward, get no entry in the map below.
         */
        int KEY_CHOTA_LOAN = 16;
        int KEY_EMI_CALCULATOR = 17;
        int KEY_IFSC_CODE = 18;
        int KEY_UPLOAD_DOC = 19;
        int KEY_BLOG_ID = 20;
        int KEY_HELP_DESK = 21;
        int KEY_NBFC_FLOW = 24;
        int KEY_PQ_FLOW = 25;
        int KEY_INSURANCE = 26;
        int KEY_GOLD_LOAN = 27;
        int KEY_MTUZO_OFFER = 28;
        int FLYY_REWARDS = 30;
        /**
         * Distinct from KEY_REFER_EARN (14); only 14 is put into the map.
         */
        int REFER_EARN = 31;
        int REWARD_CALC_ADDCARD = 32;
        int REWARD_CALCULATOR = 33;
        int EXPRESS_CREDIT = 34;
        int DIGITAL_GOLD = 35;
        int DIGITAL_GOLD_BUY = 36;
        int DIGITAL_GOLD_GIFT = 37;
        int DIGITAL_GOLD_GS = 38;
        int JACKPOT = 39;
    }


    private static final String LOG_TAG="NotificationTypeEnum";
    /**
     * Keyed by autoboxed Integer values of the key constants.
     */
    private static final HashMap<Integer, NotificationType> map = new HashMap<>();

    static {
        // The map was created just above, so this check always passes; the block runs once per
        // class load.
        if (map.isEmpty()) {
            Logger3.log(LOG_TAG, "Filling the data");
            map.put(NotificationTypeKeys.KEY_DEF_NOTI, SIMPLE_NOTIFICATION);
            map.put(NotificationTypeKeys.KEY_CREDIT_REPORT, CREDIT_REPORT);
            map.put(NotificationTypeKeys.KEY_PULL_CREDIT_SCORE, PULL_CREDIT_SCORE);
            map.put(NotificationTypeKeys.KEY_OPEN_BLOG, OPEN_BLOG);
            map.put(NotificationTypeKeys.KEY_PRODUCT_APP_STATUS, PRODUCT_APPLICATION_STATUS);
            map.put(NotificationTypeKeys.KEY_APPLY_LOAN, APPLY_LOAN);
            map.put(NotificationTypeKeys.KEY_OFFER, OFFER);
            map.put(NotificationTypeKeys.KEY_APPLY_CREDIT_CARD, APPLY_CREDIT_CARD);
            map.put(NotificationTypeKeys.KEY_OPEN_WEB_VIEW, OPEN_WEB_VIEW);
            map.put(NotificationTypeKeys.KEY_REFER_EARN, REFER_EARN);
            map.put(NotificationTypeKeys.KEY_TRACK_APPLICATION, TRACK_APPLICATION);
            map.put(NotificationTypeKeys.KEY_HELP_DESK, HELP_DESK);
            map.put(NotificationTypeKeys.KEY_PQ_FLOW, PQ_FLOW);
            // Keys 24 and 25 both resolve to PQ_FLOW, so the mapping cannot be inverted to a
            // single key.
            map.put(NotificationTypeKeys.KEY_NBFC_FLOW, PQ_FLOW);
            map.put(NotificationTypeKeys.KEY_INSURANCE, INSURANCE_FLOW);
            map.put(NotificationTypeKeys.KEY_GOLD_LOAN, GOLD_LOAN);
        }
    }
}
