/*
 * Holds fixed composable lambdas that each emit one Text. They supply the labels and placeholders
 * for the PAN, full name, date of birth, e-mail and pin code fields, plus the submit button's
 * caption. Because they are defined once in an object, callers pass the same lambda instances on
 * every recomposition instead of creating new ones.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

/**
 * Shared composable lambdas for the short form's field texts and submit button.
 */
object ComposableSingletons {
    val panLabel: @Composable () -> Unit = {
        Text("Enter PAN number")
    }

    val pinCodePlaceholder: @Composable () -> Unit = {
        Text("Enter residential PinCode")
    }

    /**
     * The RowScope receiver fits a Row-based content slot such as a material Button's, and the
     * white, centred text relies on a coloured background behind it.
     */
    val submitButtonContent: @Composable RowScope.() -> Unit = {
        Text("Submit", color = Color.White, textAlign = TextAlign.Center)
    }

    val panPlaceholder: @Composable () -> Unit = {
        Text("Enter PAN number")
    }

    val fullNameLabel: @Composable () -> Unit = {
        Text("Enter Full name")
    }

    val fullNamePlaceholder: @Composable () -> Unit = {
        Text("Enter name as per PAN")
    }

    val dateOfBirthLabel: @Composable () -> Unit = {
        Text("Date of Birth")
    }

    val dateOfBirthPlaceholder: @Composable () -> Unit = {
        Text("Enter Date of birth as per pan")
    }

    val emailLabel: @Composable () -> Unit = {
        Text("E-mail Id")
    }

    val emailPlaceholder: @Composable () -> Unit = {
        Text("Enter Email Id")
    }

    val pinCodeLabel: @Composable () -> Unit = {
        Text("Pin Code")
    }
}
