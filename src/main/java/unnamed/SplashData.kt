package unnamed

/**
 * One page of an intro carousel (app splash, digital gold, jackpot): title, subtitle and the
 * picture, either a bundled drawable (image) or an image URL from the server.
 */
class SplashData @JvmOverloads constructor(
    val title: String?,
    val subtitle: String?,
    val image: Int,
    val imageUrl: String? = null
)
