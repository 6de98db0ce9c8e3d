/*
 * Draws a title centred across a full-width white bar, in bold 18sp black text using the app's
 * font family.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun HeaderText(title: String) {
    // fillMaxWidth lets Arrangement.Center centre the text across the parent's full width rather
    // than inside a row that only wraps its content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalArrangement = Arrangement.Center
    ) {
        // The 15dp padding on every side sets the bar's height and keeps long titles away from the
        // edges.
        Text(
            text = title,
            modifier = Modifier.padding(15.dp),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily()
        )
    }
}
