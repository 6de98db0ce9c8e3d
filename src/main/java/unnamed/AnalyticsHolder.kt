/*
 * Holds a context, an instance config and a d81 value, and hands all three to ComponentFactory
 * through LazyFactory.create to get the AnalyticsComponent; isEnabled just forwards its flag to
 * that component.
 */
package unnamed

import android.content.Context
import com.clevertap.android.sdk.CleverTapInstanceConfig

class AnalyticsHolder(
    val context: Context,
    val config: CleverTapInstanceConfig,
    val deviceInfo: d81
) {
    private val lazyComponent = LazyFactory.create {
        createComponent(this)
    }

    private val component: AnalyticsComponent
        get() = lazyComponent.value

    fun isEnabled(isFlag: Boolean): Boolean {
       return component.isEnabled(isFlag)
    }

    companion object {
        private fun createComponent(
            analyticsComponent: AnalyticsHolder
        ) : AnalyticsComponent{
            return ComponentFactory.create(analyticsComponent.context,analyticsComponent.config, analyticsComponent.deviceInfo)
        }
    }
}
