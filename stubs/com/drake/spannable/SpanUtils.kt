/*
 * Stand-in for the Spannable library's setSpan (com.drake.spannable, not served by the registry),
 * which the served SpannableX calls to put a span over a whole text.
 */
package com.drake.spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Puts [what] over the whole text and returns it as a Spannable: the text itself when it is one,
 * else a SpannableStringBuilder copy.
 */
fun CharSequence.setSpan(what: Any, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): CharSequence {
    val spannable = this as? Spannable ?: SpannableStringBuilder(this)
    spannable.setSpan(what, 0, spannable.length, flags)
    return spannable
}
