/*
 * Runs view-model suspending work on the main thread, printing failures rather than propagating
 * them.
 */
package com.zenvavia.jmsmk.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    fun baseRequest(call: suspend () -> Unit){
        // Cancelled automatically when the view model is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                call.invoke()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
