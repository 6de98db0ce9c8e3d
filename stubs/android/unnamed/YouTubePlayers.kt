// Stand-in for the YouTube player SDK (an embeddable player view with a ready/state listener,
// player options and a fullscreen listener) under the names the app's code uses for it
// (YouTubePlayerView, YouTubePlayer, AbstractYouTubePlayerListener, PlayerState, PlayerOptions,
// FullscreenListener); the SDK is not served by the registries here. Written from the app's calls,
// only those members: the view plays the video in a WebView showing YouTube's embed page, and
// reports each change of state (cued, playing, paused) to its listener.
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

enum class PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

/** The player a listener is handed once the view is ready. */
interface YouTubePlayer {
    /** Shows the video at [startSeconds] without playing it. */
    fun cueVideo(videoId: String, startSeconds: Float)

    /** Shows the video and plays it from [startSeconds]. */
    fun loadVideo(videoId: String, startSeconds: Float)

    fun pause()
}

/** Told when the player is ready and at each change of its state; both do nothing by default. */
abstract class AbstractYouTubePlayerListener {
    open fun onReady(youTubePlayer: YouTubePlayer) {}
    open fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}
}

/** Told when the player enters fullscreen (with its fullscreen view and a way back) and leaves it. */
interface FullscreenListener {
    fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit)
    fun onExitFullscreen()
}

/** Embed parameters: whether the player shows its controls and related videos at the end. */
class PlayerOptions private constructor(val controls: Int, val relatedVideos: Int) {
    class Builder {
        private var controls = 1
        private var relatedVideos = 0
        fun controls(controls: Int) = apply { this.controls = controls }
        fun relatedVideos(relatedVideos: Int) = apply { this.relatedVideos = relatedVideos }
        fun build() = PlayerOptions(controls, relatedVideos)
    }
}

/** The player view: follows its lifecycle owner (paused when stopped, released when destroyed). */
class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DefaultLifecycleObserver {

    private val fullscreenListeners = ArrayList<FullscreenListener>()
    private var webView: WebView? = null
    private var listener: AbstractYouTubePlayerListener? = null
    private var options = PlayerOptions.Builder().build()
    private var state = PlayerState.UNSTARTED

    private val player = object : YouTubePlayer {
        override fun cueVideo(videoId: String, startSeconds: Float) = show(videoId, startSeconds, false)
        override fun loadVideo(videoId: String, startSeconds: Float) = show(videoId, startSeconds, true)
        override fun pause() {
            webView?.onPause()
            setState(PlayerState.PAUSED)
        }
    }

    fun addFullscreenListener(fullscreenListener: FullscreenListener) {
        fullscreenListeners.add(fullscreenListener)
    }

    /** Builds the player and tells [listener] it is ready once the view is laid out. */
    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(listener: AbstractYouTubePlayerListener, handleNetworkEvents: Boolean, playerOptions: PlayerOptions) {
        this.listener = listener
        this.options = playerOptions
        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        web.settings.mediaPlaybackRequiresUserGesture = false
        addView(web, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = web
        post { listener.onReady(player) }
    }

    private fun show(videoId: String, startSeconds: Float, play: Boolean) {
        val url = "https://www.youtube.com/embed/$videoId?enablejsapi=1&playsinline=1" +
            "&controls=${options.controls}&rel=${options.relatedVideos}" +
            "&start=${startSeconds.toInt()}&autoplay=${if (play) 1 else 0}"
        webView?.onResume()
        webView?.loadUrl(url)
        setState(if (play) PlayerState.PLAYING else PlayerState.VIDEO_CUED)
    }

    private fun setState(newState: PlayerState) {
        if (newState == state) return
        state = newState
        listener?.onStateChange(player, newState)
    }

    /** Stops the player and frees its page; the view shows nothing afterwards. */
    fun release() {
        webView?.let { removeView(it); it.destroy() }
        webView = null
        listener = null
    }

    override fun onStop(owner: LifecycleOwner) {
        if (state == PlayerState.PLAYING) player.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) = release()
}
