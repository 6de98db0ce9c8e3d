/*
 * Data class, so equality and hashCode use FaqId, Question and Answer together.
 */
package com.fenlanix.android.rezervcash.models

data class FAQsModel(var FaqId: Int,
                     var Question: String,
                     var Answer: String)
