package unnamed;

import com.fenlanix.android.base.BaseFragment;

/**
 * Host of a form step: told when a step completes, with its result. The same callback as
 * BaseFragment.FormCompleteListener, so a host implementing this one also answers fragments
 * that cast their activity to that one.
 */
public interface FormCompleteListener extends BaseFragment.FormCompleteListener {
}
