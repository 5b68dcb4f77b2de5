/*
 * Holds a total and a current time as ints, both 0 by default; nothing here checks that current
 * stays within total or that either is non-negative.
 */
package app.userdata;

public final class GoalData {

    private int totalTime; // 0
    private int currentTime; // 0


    public GoalData() {
        this(0, 0);
    }

    public GoalData(int totalTime, int currentTime) {
        this.totalTime = totalTime;
        this.currentTime = currentTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
