/*
 * Shows a static screen. onCreateView inflates FragmentIlGoldActivatedBinding and returns its
 * root, and nothing binds data, observes state or handles clicks, so the layout alone decides what
 * appears.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import unnamed.FragmentIlGoldActivatedBinding

class IlGoldActivatedFragment : Fragment() {

    lateinit var binding: FragmentIlGoldActivatedBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIlGoldActivatedBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

}
