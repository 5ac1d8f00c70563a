// Stand-in for the RxCountdown library: a countdown on RxJava 2 ticking on the main thread; each tick gets the ticks left.
package com.rx.countdown;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RxCountdown {

    private final long initialDelay;
    private final long period;
    private final long count;
    private final TimeUnit timeUnit;
    private final Consumer<? super Long> onNext;
    private Disposable disposable;

    private RxCountdown(Builder builder) {
        initialDelay = builder.initialDelay;
        period = builder.period;
        count = builder.count;
        timeUnit = builder.timeUnit;
        onNext = builder.onNext;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts from the full count, dropping a countdown still running.
     */
    public void start() {
        stop();
        // One timer per tick on the main looper's clock, each waiting from the tick before.
        disposable = Observable.rangeLong(0, count)
                .concatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long tick) {
                        return Observable.just(count - 1 - tick)
                                .delay(tick == 0 ? initialDelay : period, timeUnit, AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    public void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public static class Builder {
        private long initialDelay;
        private long period;
        private long count;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        private Consumer<? super Long> onNext;

        public Builder initialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public Builder period(long period) {
            this.period = period;
            return this;
        }

        public Builder count(long count) {
            this.count = count;
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder onNext(Consumer<? super Long> onNext) {
            this.onNext = onNext;
            return this;
        }

        public RxCountdown build() {
            return new RxCountdown(this);
        }
    }
}
