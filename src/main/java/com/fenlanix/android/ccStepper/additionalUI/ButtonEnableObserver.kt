package com.fenlanix.android.ccStepper.additionalUI

import io.reactivex.functions.Function9

/**
 * Enables the button only when the flag is set and every text input is filled.
 **/
class ButtonEnableObserver : Function9<Boolean,String,String,String,String,String,String,String,String, Boolean?> {
    /**
     * t1 is the flag and t2 to t9 are the eight inputs. Only emptiness is checked, so whitespace
     * counts as filled.
     */
    override fun apply(
        t1: Boolean,
        t2: String,
        t3: String,
        t4: String,
        t5: String,
        t6: String,
        t7: String,
        t8: String,
        t9: String
    ): Boolean {
        return t1 && t2.isNotEmpty() && t3.isNotEmpty() && t4.isNotEmpty() && t5.isNotEmpty() && t6.isNotEmpty() && t7.isNotEmpty() && t8.isNotEmpty() && (t9.isNotEmpty())
    }
}
