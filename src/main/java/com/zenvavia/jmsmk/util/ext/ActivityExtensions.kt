/*
 * Provides centered toasts for activities and fragments, visibility setters with plain-function
 * aliases, and a logging helper for any value.
 */
package com.zenvavia.jmsmk.util.ext

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvavia.jmsmk.R

fun Activity.showToast(message: String){
    // Empty messages are skipped, so no blank toast appears.
    if (message.isNotEmpty()) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

fun Fragment.showToast(message: String){
    if (message.isNotEmpty()) {
        val layout =  layoutInflater.inflate(R.layout.layout_toast,null)
        val textView: TextView = layout.findViewById(R.id.tv_msg)
        textView.text = message
        val toast = Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            view = layout
            setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }
}

fun View.GONE() {
    visibility = View.GONE
}

fun View.VISIBLE() {
    visibility = View.VISIBLE
}

@JvmName("goneView") fun GONE(view: View) = view.GONE()

@JvmName("visibleView") fun VISIBLE(view: View) = view.VISIBLE()

fun View.INVISIBLE() {
    visibility = View.INVISIBLE
}

/**
 * Logs at error level; a null receiver logs the text "null".
 */
fun Any?.printToLog(tag: String = "DEBUG_LOG"){
    Log.e(tag, this.toString())
}
