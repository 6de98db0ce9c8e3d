package unnamed

/**
 * The text and analytics helpers of SpanTextFormatter (lead source parameters of events) under
 * the name the tracker, refer-and-earn and name field screens use.
 */
class HintTranslator : SpanTextFormatter()
