package unnamed

class InteractionEmitter : InteractionSource {
    /**
     * Holds up to 16 extra items; when full, the oldest is dropped instead of suspending senders.
     */
    override val interactions: MutableInteractionFlow<Interaction> =
        mutableInteractionFlow(
            extraBufferCapacity = 16,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    /**
     * @param interaction the [Interaction] to emit
     */
    override suspend fun emit(interaction: Interaction) {
        interactions.send(element = interaction)
    }

    /**
     * @param interaction the [Interaction] to emit
     */
    override fun tryEmit(interaction: Interaction): Boolean = interactions.offer(element = interaction)
}
