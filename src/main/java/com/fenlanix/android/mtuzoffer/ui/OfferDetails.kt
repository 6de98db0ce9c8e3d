/*
 * Shows a single offer's details from the fragment arguments and reacts to the copy tap with a
 * toast. bindArguments fills each view only when its key is present, so missing keys leave the
 * layout's defaults. The icon key sets two image views and offer_desc sets two text views. The
 * binding lives from onCreateView to onDestroyView, and every binding!! use assumes the view
 * exists.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import unnamed.OfferDetailsBinding

class OfferDetails : BaseFragment() {
    private var binding: OfferDetailsBinding? = null
    /**
     * Gains five entries, "terms and condition 1" to "terms and condition 5", on each
     * onViewCreated; the list is never cleared, so a recreated view leaves ten.
     */
    var termsAndConditions = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OfferDetailsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (i in 1..5) {
            val item = "terms and condition $i"
            termsAndConditions.add(item)
        }
        bindArguments()
    }

    private fun bindArguments() {
        // Without arguments no text is set, but the copy listener below is still attached.
        if (arguments != null) {
            if (requireArguments().containsKey("company_name")) {
                binding!!.o.text = requireArguments().getString("company_name")
            }
            if (requireArguments().containsKey("icon")) {
                binding!!.e.setImageResource(requireArguments().getInt("icon"))
                binding!!.d.setImageResource(requireArguments().getInt("icon"))
            }
            if (requireArguments().containsKey("offer_desc")) {
                binding!!.r.text = requireArguments().getString("offer_desc")
                binding!!.s.text = requireArguments().getString("offer_desc")
            }
            if (requireArguments().containsKey("bank_name")) {
                binding!!.l.text = requireArguments().getString("bank_name")
            }
            if (requireArguments().containsKey("encrypt_card_number")) {
                binding!!.m.text = requireArguments().getString("encrypt_card_number")
            }
            if (requireArguments().containsKey("offer_code")) {
                binding!!.q.text = requireArguments().getString("offer_code")
            }
            if (requireArguments().containsKey("offer_validity")) {
                binding!!.u.text = requireArguments().getString("offer_validity")

            }
        }
        binding!!.p.setOnClickListener(View.OnClickListener { view -> onCopyClicked(view) })
    }

    fun onCopyClicked(view: View?) {

        Toast.makeText(requireContext(), "You have pressed copy btn", Toast.LENGTH_SHORT).show()
        // Passes the offer code text through getLocalizedText and compares it to "success",
        // ignoring case; only a match makes n visible.
        if (getLocalizedText(binding!!.q.text.toString()).equals("success", true)) {
            binding!!.n.visibility = View.VISIBLE
        }
    }
}
