// Stand-in for the countdown-timer library: ticks every interval on the main thread (built on the RxCountdown stand-in).
package com.countdown.timer;

import com.rx.countdown.RxCountdown;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class CountdownTimer {

    private final RxCountdown countdown;

    private CountdownTimer(RxCountdown countdown) {
        this.countdown = countdown;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void start() {
        countdown.start();
    }

    public void stop() {
        countdown.stop();
    }

    /**
     * Counts again from the full count; may be called from a tick.
     */
    public void restart() {
        countdown.start();
    }

    public static class Builder {
        private final RxCountdown.Builder builder = RxCountdown.builder();

        public Builder interval(long interval) {
            builder.initialDelay(interval).period(interval);
            return this;
        }

        public Builder count(long count) {
            builder.count(count);
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            builder.timeUnit(timeUnit);
            return this;
        }

        public Builder onNext(Consumer<? super Long> onNext) {
            builder.onNext(onNext);
            return this;
        }

        public CountdownTimer build() {
            return new CountdownTimer(builder.build());
        }
    }
}
