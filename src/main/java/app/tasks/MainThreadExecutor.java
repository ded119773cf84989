package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import handlers.LooperHandler;

/**
 * Runs each command later on the main looper, never inline.
 */
final class MainThreadExecutor implements Executor {

    private final Handler handler = new LooperHandler(Looper.getMainLooper());

    public MainThreadExecutor() {}

    @Override
    public final void execute(Runnable command) {
        // Posting means commands run in posted order, after the current main-thread message.
        handler.post(command);
    }
}
