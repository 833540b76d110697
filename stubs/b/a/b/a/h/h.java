// Stand-in for the services' task type (b.a.b.a.h.h). The stand-ins have no server to wait for, so
// a task is finished when it is made, with a result or an exception; a completion listener runs
// posted on the main looper. Nothing cancels a stand-in task, so a cancel listener never runs.
package b.a.b.a.h;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class h<T> {

    public interface CancelListener {
        void onCanceled();
    }

    public interface CompleteListener<T> {
        void onComplete(h<T> task);
    }

    private final T result;
    private final Exception exception;

    private h(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> h<T> forResult(T result) {
        return new h<>(result, null);
    }

    public static <T> h<T> forException(Exception exception) {
        return new h<>(null, exception);
    }

    public h<T> a(CancelListener listener) {
        return this;
    }

    public h<T> a(CompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public h<T> a(Activity activity, CompleteListener<T> listener) {
        return a(listener);
    }

    /** Whether the task succeeded. */
    public boolean e() {
        return exception == null;
    }

    public T b() {
        return result;
    }

    public Exception a() {
        return exception;
    }
}
