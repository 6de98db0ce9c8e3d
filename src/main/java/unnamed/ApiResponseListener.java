package unnamed;

/**
 * The step-complete callback of FragCallBackInterface under the name the web view, VKYC and
 * credit report hosts use; a host implementing it answers both casts.
 */
public interface ApiResponseListener extends FragCallBackInterface {
}
