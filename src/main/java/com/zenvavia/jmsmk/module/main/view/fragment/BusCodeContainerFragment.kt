/*
 * Shows one of two child screens inside R.id.container, chosen by the pageState value of a
 * BusCodeViewModel that is shared with the host activity, and shows the view model's non-empty
 * toast messages. onCreateView inflates the binding and registers both observers through initData.
 * Every onResume asks the view model for the user status again. A pageState of 0 swaps in
 * BusCodeNotOpenFragment and 1 swaps in BusCodeQRCodeFragment; null or any other value leaves the
 * current child in place.
 */
package com.zenvavia.jmsmk.module.main.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentHomeBuscodeContainerBinding
import com.zenvavia.jmsmk.module.main.view.fragment.buscode.BusCodeNotOpenFragment
import com.zenvavia.jmsmk.module.main.view.fragment.buscode.BusCodeQRCodeFragment
import com.zenvavia.jmsmk.module.main.view.viewmodel.BusCodeViewModel
import com.zenvavia.jmsmk.util.ext.showToast

class BusCodeContainerFragment : Fragment() {

    private var _binding: FragmentHomeBuscodeContainerBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; reading it outside that span throws on
     * the !! because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment in the same activity that uses activityViewModels
     * gets this same instance and its LiveData.
     */
    val viewModel: BusCodeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBuscodeContainerBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initData()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past the view's lifetime.
        _binding = null
    }

    fun initData(){

        // Observers use the view lifecycle owner, so they go with the view and each new view adds
        // its own.
        viewModel.toast.observe(viewLifecycleOwner, Observer<String> { toast ->
            if (toast.isNotEmpty()) {
                showToast(toast)
            }
        })

        // 0: bus code not opened, 1: bus code opened
        viewModel.pageState.observe(viewLifecycleOwner, Observer<Int?> { pageState ->
            when (pageState) {
                0 -> {
                    val nextFrag = BusCodeNotOpenFragment()
                    // replace removes whatever child is in the container first, so only one of the
                    // two screens is attached at a time; commitAllowingStateLoss does not throw if
                    // state was already saved, but the change can be lost on restore.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.container, nextFrag)
                        .commitAllowingStateLoss()
                }
                1 -> {
                    val nextFrag = BusCodeQRCodeFragment()
                    childFragmentManager.beginTransaction()
                        .replace(R.id.container, nextFrag)
                        .commitAllowingStateLoss()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back to this screen refreshes the status.
        viewModel.getUserStatus()
    }

    override fun onPause() {
        super.onPause()
    }
}
