package timing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A main-looper Handler that can be paused. While paused, runnables and messages that come due are
 * held; resume() sends them again in the order they came due.
 */
public class DelayedHandler extends Handler {
    private boolean paused;
    private final ArrayList<Message> held = new ArrayList<>();

    /**
     * The name is only a label for the caller.
     */
    public DelayedHandler(Context context, String name) {
        super(Looper.getMainLooper());
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        ArrayList<Message> due = new ArrayList<>(held);
        held.clear();
        for (Message message : due) {
            sendMessage(message);
        }
    }

    public void runDelayed(Runnable runnable, long delayMs) {
        postDelayed(runnable, delayMs);
    }

    /**
     * post, postDelayed and sendMessage are final in Handler, so holding happens here. The looper
     * recycles the message after this returns, so a copy is kept.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (paused) {
            held.add(Message.obtain(msg));
            return;
        }
        super.dispatchMessage(msg);
    }
}
