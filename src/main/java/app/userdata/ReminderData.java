/*
 * Stores reminder settings: an on/off flag, a quotes flag and two time slots, each made of an
 * hour, a minute and a mode int. The no-argument constructor sets every value to false or 0.
 */
package app.userdata;

public final class ReminderData {

    private boolean reminder; // false
    private int hour1; // 0
    private int minute1; // 0
    private int mode1; // 0
    private boolean quotes; // false

    /**
     * The second slot is independent of the first, and no setter checks hour or minute ranges, so
     * values such as 25 or 61 are stored as given.
     */
    private int hour2; // 0
    private int minute2; // 0
    private int mode2; // 0


    public ReminderData() {
        this(false, 0, 0, 0, false, 0, 0, 0);
    }

    /**
     * Arguments follow field order, with quotes between the two slots: reminder, hour1, minute1,
     * mode1, quotes, hour2, minute2, mode2.
     */
    public ReminderData(boolean reminder, int hour1, int minute1, int mode1, boolean quotes, int hour2, int minute2, int mode2) {
        this.reminder = reminder;
        this.hour1 = hour1;
        this.minute1 = minute1;
        this.mode1 = mode1;
        this.quotes = quotes;
        this.hour2 = hour2;
        this.minute2 = minute2;
        this.mode2 = mode2;
    }

    public int getHour1() {
        return hour1;
    }

    public int getHour2() {
        return hour2;
    }

    public int getMinute1() {
        return minute1;
    }

    public int getMinute2() {
        return minute2;
    }

    public int getMode1() {
        return mode1;
    }

    public int getMode2() {
        return mode2;
    }

    public boolean getQuotes() {
        return quotes;
    }

    public boolean getReminder() {
        return reminder;
    }

    public void setHour1(int hour1) {
        this.hour1 = hour1;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public void setMinute1(int minute1) {
        this.minute1 = minute1;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }

    public void setMode1(int mode1) {
        this.mode1 = mode1;
    }

    public void setMode2(int mode2) {
        this.mode2 = mode2;
    }

    public void setQuotes(boolean quotes) {
        this.quotes = quotes;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

}
