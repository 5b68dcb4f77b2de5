/*
 * Plain holder for a reading session on one chapter, with its start and stop stamps and its
 * seconds.
 */
package model;

public class ReadSession {
    public int id;
    public int chapterId;
    public long startTS;
    public long stopTS;
    public long sec;
}
