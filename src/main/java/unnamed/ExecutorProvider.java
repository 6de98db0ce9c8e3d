/*
 * Supplies executors; execute2 runs a task on the dispatcher, and getRxScheduler wraps that same
 * dispatcher with RxAdapter.fromExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorProvider {


    Executor getExecutor();

    BackgroundExecutor getDispatcher();

    default void execute2(Runnable runnable) {
        BackgroundExecutor dispatcher = getDispatcher();
        dispatcher.execute(runnable);
    }

    default BackgroundDispatcher getRxScheduler() {
        return RxAdapter.fromExecutor(getDispatcher());
    }
}
