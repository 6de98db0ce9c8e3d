package unnamed;

/**
 * Shared Success and InProgress instances. Neither state carries data, so these can be reused
 * instead of creating new ones.
 */
public interface  TaskState {
    TaskState.Status.Success success = new TaskState.Status.Success();
    TaskState.Status.InProgress inProgress = new TaskState.Status.InProgress();

    /**
     * Base type for all task states. Callers tell the states apart by subclass. Failure is the
     * only state that carries data.
     */
    abstract class Status{

        /**
         * The Success state is for when a task completes
         * successfully. There are no properties with this state.
         */
        public static final class Success extends TaskState.Status {
            @Override
            public String toString() {
                return "SUCCESS";
            }

            public Success() { }
        }

        /**
         * The InProgress state is for tasks that haven't completed yet.
         * It has no properties.
         */
        public static final class InProgress extends TaskState.Status {
            @Override
            public String toString() {
                return "IN_PROGRESS";
            }

            public InProgress() { }
        }

        /**
         * The Failure state is for tasks that completed unsuccessfully.
         * It provides a Throwable property, cause, which tells why
         * the operation went wrong.
         */
        public static final class Failure extends TaskState.Status {
            public final Throwable cause;

            public Failure(Throwable cause) {
                this.cause = cause;
            }

            public Throwable getCause() {
                return cause;
            }

            @Override
            public String toString() {
                // The cause must be non-null, because this line calls getMessage on it.
                return "FAILURE (" + cause.getMessage() + ")";
            }
        }
    }
}
