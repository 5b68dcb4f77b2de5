/*
 * Parcelable stopwatch that records a wall-clock start in microseconds and a System.nanoTime
 * start. Elapsed values use only the nano start, so they are in microseconds and do not depend on
 * the wall clock. writeToParcel and the Parcel constructor write and read the two longs in the
 * same order, which lets a stopwatch be passed through a Parcel.
 */
package util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Stopwatch implements Parcelable {
    public long startMicros;
    public long startNanos;

    /**
     * Must read the fields in the order writeToParcel writes them: startMicros first, then
     * startNanos.
     */
    public Stopwatch(Parcel in){
        startMicros=in.readLong();
        startNanos=in.readLong();
    }


    public Stopwatch() {
        // Milliseconds converted up, so 1500 ms becomes 1500000 microseconds and sub-millisecond
        // precision is lost.
        startMicros= TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        startNanos=System.nanoTime();
    }

    public long elapsedMicros() {
        long now= System.nanoTime();
        long due=now-startNanos;
        // TimeUnit truncates, so 2500000 ns gives 2500 microseconds and 999 ns gives 0.
        long result=TimeUnit.NANOSECONDS.toMicros(due);
        return result;
    }

    /**
     * Measures from this stopwatch's start to the other stopwatch's start, so the result is
     * negative when the other one started earlier.
     */
    public long elapsedMicrosSince(Stopwatch storedStopwatch) {
        long due=storedStopwatch.startNanos-startNanos;
        long result=TimeUnit.NANOSECONDS.toMicros(due);
        return result;
    }

    /**
     * Resets both starts to now, just as the no-argument constructor does.
     */
    public void restart() {
        startMicros= TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        startNanos=System.nanoTime();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two longs and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startMicros);
        dest.writeLong(startNanos);
    }

    /**
     * Parcelable requires this creator, which rebuilds an instance through the Parcel constructor.
     */
    public static final Creator<Stopwatch> CREATOR = new Creator<Stopwatch>() {
        @Override
        public Stopwatch createFromParcel(Parcel in) {
            return new Stopwatch(in);
        }

        @Override
        public Stopwatch[] newArray(int size) {
            return new Stopwatch[size];
        }
    };

}
