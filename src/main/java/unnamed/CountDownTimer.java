/*
 * Counts down to a deadline on a Handler, calling onTick about once per countDownInterval and
 * onFinish when time runs out, and supports pause and resume. start fixes stopTimeMillis from
 * elapsedRealtime and posts message 1. TimerHandler reposts that message after each tick, while
 * cancel and pause remove it. resume rebuilds the deadline from the remaining time saved by pause,
 * so the paused span is not counted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
    /**
     * Built during construction with the current thread's Looper, so the timer must be created on
     * a thread that has one, and callbacks run on that thread.
     */
    private Handler handler = new TimerHandler();
    private long remainingMillis;
    private boolean cancelled = false;
    private final long countDownInterval;
    private final long millisInFuture;
    private boolean paused = false;
    private long stopTimeMillis;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void cancel() {
        this.handler.removeMessages(1);
        this.cancelled = true;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized CountDownTimer start() {
        if (this.millisInFuture <= 0) {
            // A zero or negative duration finishes at once, with no message and no tick.
            onFinish();
        } else {
            this.stopTimeMillis = SystemClock.elapsedRealtime() + this.millisInFuture;
            this.handler.sendMessage(this.handler.obtainMessage(1));
            this.cancelled = false;
            this.paused = false;
        }
        return this;
    }

    /**
     * Saves the time left until stopTime and drops the pending tick; resume reschedules from that
     * remainder.
     */
    public long pause() {
        this.handler.removeMessages(1);
        this.remainingMillis = this.stopTimeMillis - SystemClock.elapsedRealtime();
        this.paused = true;
        return this.remainingMillis;
    }

    public long resume() {
        this.stopTimeMillis = SystemClock.elapsedRealtime() + this.remainingMillis;
        this.paused = false;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this.remainingMillis;
    }

    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (!paused) {
                    long millisLeft = CountDownTimer.this.stopTimeMillis - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < CountDownTimer.this.countDownInterval) {
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);
                        long delay;
                        // Subtracts the time onTick took, then adds whole intervals until the
                        // delay is no longer negative. With an interval of 1000 and an onTick of
                        // 2300 ms, the delay goes -1300, then -300, then 700.
                        for (delay = ((CountDownTimer.this.countDownInterval + lastTickStart) - SystemClock.elapsedRealtime()); delay < 0; delay += CountDownTimer.this.countDownInterval) {
                        }
                        // If onTick called cancel, no further message is posted.
                        if (!CountDownTimer.this.cancelled) {
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            }
        }
    }
}
