/*
 * Pulls the exception out of a result that is a Failure; any other result, including null, gives
 * null.
 */
package app.util;

import java.io.Serializable;

public abstract class ResultUtils implements Serializable {
    public static final Throwable exceptionOrNull(final Object result) {
        if (result instanceof Failure) {
            final Failure failure = (Failure) result;
            return failure.exception;
        }
        return null;
    }
}
