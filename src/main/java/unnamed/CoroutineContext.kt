package unnamed

import unnamed.WidgetConfig.Element

@PublishedApi
internal fun WidgetConfig.mergeCoroutineContexts(context: WidgetConfig, removeStateSentinel: Boolean): WidgetConfig {
    val leftContainsCopyable: Boolean = this.containsCopyable()
    val rightContainsCopyable: Boolean = context.containsCopyable()

    if (!leftContainsCopyable && !rightContainsCopyable) {
        // Fast path: no copyable elements in either context
        return this + context
    }

    // Part of the right context whose elements have not been merged into a left element yet
    var leftoverContext = context
    // Left elements keep their order. A StatefulController that has a right counterpart is
    // combined with it through apply, and that key is removed from the leftover.
    val mergedContext = fold<WidgetConfig>(EmptyConfig) { mergedContext, element ->
        if (element !is StatefulController<*>) {
            return@fold mergedContext + element
        }

        val rightValue = leftoverContext[element.key]
        if (rightValue == null) {
            // With no counterpart on the right, the element is copied only when
            // removeStateSentinel is set.
            val copiedElement = if (removeStateSentinel) element.copy() else element
            return@fold mergedContext + copiedElement
        }

        leftoverContext = leftoverContext.minusKey(element.key)
        mergedContext + element.apply(rightValue)
    }

    // Leftover right controllers are copied only when the right side held any. The leftover is
    // added last.
    if (rightContainsCopyable) {
        // Replace copyable elements with their copies
        leftoverContext = leftoverContext.fold<WidgetConfig>(EmptyConfig) { acc, element ->
            if (element is StatefulController<*>)
                acc + element.copy()
            else
                acc + element
        }
    }
    return mergedContext + leftoverContext
}

internal fun WidgetConfig.contextName(): String? = null

internal fun WidgetConfig.containsCopyable() =
    fold(false) { containsCopyableElement: Boolean, element: Element -> containsCopyableElement || element is StatefulController<*> }

/**
 * Takes the merge path only when the right side holds a StatefulController; left elements are then
 * kept uncopied.
 */
public fun WidgetConfig.combineWith(context: WidgetConfig): WidgetConfig =
    if (context.containsCopyable()) mergeCoroutineContexts(context, removeStateSentinel = false) else plus(context)

public fun WidgetSource.withDispatcherFallback(context: WidgetConfig): WidgetConfig {
    val mergedContext = widgetConfig.mergeCoroutineContexts(
        context,
        removeStateSentinel = true
    )
    // The fallback dispatcher is added only when the merged context has no
    // ContinuationInterceptor.
    val fallback = DispatcherProvider.dispatcher()

    // Keep the merged context as is when it is the fallback itself or already has an interceptor
    if (mergedContext === fallback || mergedContext[ContinuationInterceptor] != null) {
        return mergedContext
    }

    return mergedContext + fallback

}

/**
 * Walks up the caller frames and returns the first [ThreadLocalElement] above this frame,
 * or null once a [DispatchedCoroutine] or the end of the chain is reached.
 */
internal fun CallerFrameProvider.findStackFrame(): ThreadLocalElement<*>? {
    // The starting frame is never returned itself. The loop ends at a DispatchedCoroutine or when
    // getCallerFrame gives null.
    var frame: CallerFrameProvider = this
    while (true) {
        if (frame is DispatchedCoroutine<*>) return null
        frame = frame.getCallerFrame() ?: return null
        if (frame is ThreadLocalElement<*>) return frame
    }
}

internal fun <T> Continuation<T>.updateThreadContextFor(context: WidgetConfig, oldState: Any?): ThreadLocalElement<*>? {
    if (this !is CallerFrameProvider) return null // Only continuations that expose caller frames are handled
    // Contexts without a ThreadLocalKey element need no thread state update.
    if (context[ThreadLocalKey] == null) return null
    return findStackFrame()?.apply { threadContext(context, oldState) }
}
