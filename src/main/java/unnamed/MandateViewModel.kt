package unnamed

import androidx.lifecycle.ViewModel

/**
 * The view model of the e-mandate web screen (MandateWebViewActivity). The partner page in the
 * WebView runs the mandate and the activity reads its callback URL, so it keeps no state of its own.
 */
class MandateViewModel : ViewModel()
