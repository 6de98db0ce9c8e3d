package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * The app's typeface (Inter, from the fonts in assets, as the text views use) for Compose text.
 */
@Composable
fun appFontFamily(): FontFamily {
    val assets = LocalContext.current.assets
    return FontFamily(
        Font("fonts/Inter-Regular.ttf", assets, FontWeight.Normal),
        Font("fonts/Inter-Medium.ttf", assets, FontWeight.Medium),
        Font("fonts/Inter-SemiBold.ttf", assets, FontWeight.SemiBold),
        Font("fonts/Inter-Bold.ttf", assets, FontWeight.Bold)
    )
}
