package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Pill-shaped tab strip: one tab per title, each `padding` wide; the selected one is filled. A tap
 * reports the tab's index.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    tabs: List<String>,
    modifier: Modifier = Modifier,
    padding: Dp,
    onClick: (Int) -> Unit
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFEFF1F5))
    ) {
        tabs.forEachIndexed { index, title ->
            val selected = index == selectedTabIndex
            Text(
                text = title,
                modifier = Modifier
                    .width(padding)
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (selected) Color(0xFF1A56DB) else Color.Transparent)
                    .clickable { onClick(index) }
                    .padding(vertical = 8.dp),
                color = if (selected) Color.White else Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
