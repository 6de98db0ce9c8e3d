package com.fenlanix.android.HomeRevamp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Adapters.NotificationAdapter
import com.fenlanix.android.HomeRevamp.Model.NotificationTable
import com.fenlanix.android.HomeRevamp.repo.NotificationRepo
import com.fenlanix.android.HomeRevamp.viewModel.NotificationViewModel
import com.fenlanix.android.R
import com.fenlanix.android.activity.LoadWebActivity
import com.fenlanix.android.base.BaseFragment
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import unnamed.Logger3

/**
 * The notifications the app has received (stored in the notification table), newest as the
 * repository orders them. Tapping one marks it viewed and opens its link in the app's web view.
 */
class FragNotifications : BaseFragment() {

    override fun getScreenName(): String = "NOTIFICATIONS"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvNotifications)
        val empty = view.findViewById<TextView>(R.id.tvNoNotifications)
        list.layoutManager = LinearLayoutManager(view.context)
        val viewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        viewModel.getInstance(view.context)
        viewModel.allNotification.observe(viewLifecycleOwner) { items ->
            empty.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
            list.adapter = NotificationAdapter(view.context, items) { open(it) }
        }
    }

    private fun open(notification: NotificationTable) {
        if (!notification.isViewed) {
            notification.isViewed = true
            // the repository updates on the calling thread, and Room refuses the main thread
            val repo = NotificationRepo.getInstance(requireContext())
            Completable.fromAction { repo.update(notification) }.subscribeOn(Schedulers.io()).subscribe({}, { Logger3.logError(it) })
        }
        if (!notification.deepLink.isNullOrEmpty()) {
            startActivity(Intent(requireContext(), LoadWebActivity::class.java)
                .putExtra("NOTIFICATION_SEC_ID_KEY", notification.deepLink))
        }
    }
}
