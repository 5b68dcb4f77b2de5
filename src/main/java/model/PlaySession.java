/*
 * Plain holder for one play session's id, start and stop stamps, seconds and ts.
 */
package model;

public class PlaySession {
    public int id;
    public long startTS;
    public long stopTS;
    public long sec;
    public long ts;
}
