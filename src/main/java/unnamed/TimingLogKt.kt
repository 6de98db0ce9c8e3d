/*
 * Timing-log helpers. logTiming passes a result, source and message to writeTimingLog, which
 * writes one fine-level line through TimingLoggers. formatDuration renders a nanosecond count as a
 * rounded, right-aligned µs, ms or s string.
 */
package unnamed

fun logTiming(result:TimingResult,source:TimingSource,message:String){writeTimingLog(result,source,message)}

fun formatDuration(nanos:Long):String{

// Adding or subtracting half a unit before truncating division rounds half away from zero. The
// thresholds move values that would round to 1000 up one unit. For example, 1_234_567 gives "  1
// ms", 999_600 gives "  1 ms", and -1_500 gives " -2 µs".
val text = if (nanos <= -999_500_000) { "${(nanos-500_000_000)/1_000_000_000} s "
} else if (nanos <= -999_500) { "${(nanos-500_000)/1_000_000} ms"
} else if (nanos <= 0) { "${(nanos-500)/1_000} µs"
} else if (nanos < 999_500) { "${(nanos+500)/1_000} µs"
} else if (nanos < 999_500_000) { "${(nanos+500_000)/1_000_000} ms"
} else {
    "${(nanos+500_000_000)/1_000_000_000} s "
}
return String.format("%6s", text)}

fun writeTimingLog(result:TimingResult,source:TimingSource,message:String){
    // The source name, then the message padded on the right to 22 characters, then the result's
    // elapsed value.
    TimingLoggers.instance.getLogger().fine("${source.name} ${String.format("%-22s", message)}: ${result.getElapsed()}")
}
