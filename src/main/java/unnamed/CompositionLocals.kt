/*
 * Wires composition locals into the current composer: CompositionLocalProvider pushes values for
 * its content, and the two factories build dynamic or static locals.
 */
package unnamed

@Composable
fun CompositionLocalProvider(
    vararg values: ProvidedValue<*>,
    content: @Composable () -> Unit
) {
    // Values started here stay in effect until endProviders, so only content sees them.
    currentComposer.startProviders(values)
    content()
    currentComposer.endProviders()
}

fun <T> compositionLocalOf(
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
    defaultFactory: () -> T
): ProvidableCompositionLocal<T> = DynamicProvidableCompositionLocal(policy, defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    StaticProvidableCompositionLocal(defaultFactory)
