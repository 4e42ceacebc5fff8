/*
 * Shows a one-field password dialog and passes the typed text to a listener on confirm; cancel
 * just dismisses.
 */
package com.zenvavia.jmsmk.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.zenvavia.jmsmk.R

object NFCPwdDialog {

    interface OnInputListener {
        fun onInput(input: String?)
    }

    /**
     * Nothing is returned, so callers can't dismiss the dialog themselves.
     */
    fun showInputDialog(context: Context?, listener: OnInputListener?) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.dialog_nfcpwd, null)
        val inputEditText = dialogView.findViewById<EditText>(R.id.password_input)

        builder.setView(dialogView)

        builder.setPositiveButton("确定") { _, _ ->
            val input = inputEditText.text.toString()
            // Text is read at confirm time; empty input arrives as an empty string, and a null
            // listener drops it.
            listener?.onInput(input)
        }

        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }
}
