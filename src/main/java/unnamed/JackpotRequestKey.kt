package unnamed

/**
 * Request keys of the add-tickets call: how many tickets go into which draw.
 */
enum class JackpotRequestKey(private val key: String) {
    TICKETS_FOR_DRAW("TicketCount"),
    DRAW_DATE("DrawDate");

    fun getValue(): String = key
}
