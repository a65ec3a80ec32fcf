/*
 * Shows the add-product screen and fills its category spinner from the view model's category
 * stream, rebuilding the spinner's entries on each emission.
 */
package com.application.ui.shopping

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.shopping.ui.ShoppingListViewModel
import app.shopping.ui.SpinnerFocusListener
import com.application.R

class AddProductFragment : Fragment(R.layout.add_product) {

    private val viewModel: ShoppingListViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState : Bundle?){

        val spinner = view.findViewById<Spinner>(R.id.spinnerCategories)
        val dataList = ArrayList<String>()

        // The adapter is built over dataList, so each update refills that same list in place and
        // notifies the adapter instead of creating a new one.
        val adapter = ArrayAdapter(requireContext(), R.layout.item_spinner, dataList)
        spinner.adapter = adapter

        spinner.onFocusChangeListener = SpinnerFocusListener()

        // Collection is suspended while the view is below STARTED and cancelled when the view
        // lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.categories.collect { categories ->
                dataList.clear()
                dataList.addAll(categories)
                adapter.notifyDataSetChanged()
            }
        }

    }

}
