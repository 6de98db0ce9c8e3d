/*
 * Declares a single-method interface for processing URL meta pairs, with a completion map plus
 * success and failure callbacks for each pair. Companion extension helpers fill the callbacks a
 * caller does not need with no-op functions.
 */
package unnamed

fun interface UrlMetaProcessor {
	fun process(
		urlMeta: List<Pair<String, MetaValue>>,
		completionCallback: (Map<String, Boolean>) -> Unit,
		onSuccess: (Pair<String, MetaValue>) -> Unit,
		onFailure: (Pair<String, MetaValue>) -> Unit
	)

	companion object UrlMetaDefaults {

		// All three callbacks are no-ops, so every result is discarded.
		fun UrlMetaProcessor.processDefault(urlMeta: List<Pair<String, MetaValue>>) {
			process(
				urlMeta = urlMeta,
				completionCallback = { result -> ignoreMapResult(result) },
				onSuccess = ::ignoreSuccess,
				onFailure = ::ignoreFailure
			)
		}

		// Only the completion map reaches the caller; the callbacks for each pair are no-ops.
		fun UrlMetaProcessor.processWithCallback(
			urlMeta: List<Pair<String, MetaValue>>,
			completionCallback: (Map<String, Boolean>) -> Unit
		) {
			process(
				urlMeta = urlMeta,
				completionCallback = completionCallback,
				onSuccess = ::ignoreProgress,
				onFailure = ::ignoreComplete,
			)
		}

		fun ignoreMapResult(it: Map<String, Boolean>) {}
		fun ignoreSuccess(it: Pair<String, MetaValue>) {}
		fun ignoreFailure(it: Pair<String, MetaValue>) {}
		fun ignoreProgress(it: Pair<String, MetaValue>) {}
		fun ignoreComplete(it: Pair<String, MetaValue>) {}
	}

}
