package unnamed;

/**
 * The same callback as ApiCallback, under the name BaseActivity uses.
 */
public interface ApiResponseCallback extends ApiCallback {
}
