/*
 * Drives text selection from mouse input in an endless loop. A helper reads events until one
 * passes every down check; the detector feeds that event to a tracker, then uses only its first
 * pointer change. Depending on nm6.a, it asks the registrar through d, or through b with an
 * adjustment picked from the tracker's count. When the registrar agrees, the pointer gets a() and
 * de1.f forwards later changes to the registrar.
 */
package unnamed

/** Waits until an event arrives whose button state and pointer changes all pass the mouse-down checks. */
private suspend fun ip.awaitMouseEventDown(): sy4 {
    // Events that fail the checks are dropped rather than kept, and the first passing event is
    // returned.
    var event: sy4
    do {
        event = l0(uy4.Main)
    } while (!wy4.b(event.b()) || !event.c().all {
            sz4.g(it.l(), sz4.a.b()) && ty4.a(it)
        })
    return event
}

/**
 * A mouse detector for text selection.
 *
 * @param selectionRegistrar the observer notified of the mouse events that drive the selection.
 */
internal suspend fun mouseSelectionDetector(
    pointerInputFilter: nz,
    selectionRegistrar: qv3
) {
    z32.c(pointerInputFilter) {
        val tracker = rg0(this.viewConfiguration)

        while (true) {
            var event = awaitMouseEventDown()
            // The tracker sees every accepted down event, so its a() reflects the sequence of
            // downs, not just this one.
            tracker.d(event)
            val pointer = event.c()[0]
            if (nm6.a(event)) {
                if (selectionRegistrar.d(pointer.f())) {
                    pointer.a()
                    val onLongPress = { change: dz4 ->
                        if (selectionRegistrar.c(change.f())) {
                            change.a()
                        }
                    }
                    de1.f(this, pointer.e(), onLongPress)
                }
            } else {
                // The tracker's a() picks the adjustment: 1 gives e(), 2 gives g(), and any other
                // value gives f().
                val adjustment = when (tracker.a()) {
                    1 -> {
                        xx5.a_4.e()
                    }
                    2 -> {
                        xx5.a_4.g()
                    }
                    else -> xx5.a_4.f()
                }

                if (selectionRegistrar.b(
                        pointer.f(),
                        adjustment
                    )
                ) {
                    pointer.a()
                    // The callback captures the adjustment chosen at the down event, so each later
                    // change uses that same value.
                    val onLongPress = { change: dz4 ->
                        if (selectionRegistrar.a(
                                change.f(),
                                adjustment
                            )
                        ) {
                            change.a()
                        }
                    }
                    de1.f(this, pointer.e(), onLongPress)
                }
            }
        }
    }
}
