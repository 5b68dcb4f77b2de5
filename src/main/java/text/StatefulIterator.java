/*
 * Iterator base whose hasNext computes the next split piece on demand and keeps it in value until
 * next hands it out. The int state starts at 2, is 4 while a piece is being computed, 3 once the
 * sequence is used up and 1 when a piece is waiting; its meaning is looked up through
 * EnumOrdinals.ordinal. hasNext casts this to Splitter.SplitterState and SplitIterator, so only
 * that subclass can use it.
 */
package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import enums.EnumOrdinals;

public abstract class StatefulIterator<T> implements Iterator<T> {

  @NullableDecl public T value;

  /**
   * Starts at 2, and next sets it back to 2 after each piece.
   */
  public int state = 2;

  @Override
  public final boolean hasNext() {
    // State 4 means a computation is in progress, so a reentrant call throws
    // IllegalStateException; an exception during the computation also leaves state at 4, so every
    // later call throws.
    if (!(state != 4 ? true : false)) {
      throw new IllegalStateException();
    }
    // The ordinal of state decides: 0 returns true without recomputing, 2 returns false, and any
    // other value falls through to compute a piece.
    int ordinal = EnumOrdinals.ordinal(state);
    if (ordinal == 0) {
      return true;
    }
    if (ordinal == 2) {
      return false;
    }
    // Marked as computing before the work starts so that a reentrant call is caught by the check
    // above.
    state = 4;
    // compute the next piece of the split sequence
    Splitter.SplitterState splitState = (Splitter.SplitterState) this;
    String next;
    int nextStart = splitState.offset;
    while (true) {
      // An offset of -1 is the end marker set after the last piece, so no pieces remain.
      if (splitState.offset == -1) {
        state = 3;
        next = null;
        break;
      }
      int start = nextStart;
      SplitIterator splitIterator = (SplitIterator) splitState;
      // Finds the next separator at or after offset: for a,b split on a comma, end is 1, the piece
      // is a and offset becomes 2; the next call finds no separator and returns b.
      int end = splitIterator.splitter.a.indexIn(splitIterator.sequence, splitState.offset);
      // With no separator left, the rest of the sequence is the final piece, and offset -1 makes
      // the following call end the iteration.
      if (end == -1) {
        end = splitState.sequence.length();
        splitState.offset = -1;
      } else {
        splitState.offset = end + 1;
      }
      if (splitState.offset == start) {
        // empty separator match: move one character forward
        splitState.offset++;
        if (splitState.offset > splitState.sequence.length()) {
          splitState.offset = -1;
        }
        continue;
      }
      // Trims matching characters from both ends of the piece; the default NoneMatcher removes
      // nothing.
      while (start < end && splitState.trimmer.matches(splitState.sequence.charAt(start))) {
        start++;
      }
      while (end > start && splitState.trimmer.matches(splitState.sequence.charAt(end - 1))) {
        end--;
      }
      if (splitState.omitEmpty && start == end) {
        nextStart = splitState.offset;
        continue;
      }
      // When only one piece is still allowed, it runs to the end of the sequence, ignoring any
      // further separators, and ends the iteration through offset -1.
      if (splitState.remaining == 1) {
        // the last allowed piece takes the rest of the sequence
        end = splitState.sequence.length();
        splitState.offset = -1;
        while (end > start && splitState.trimmer.matches(splitState.sequence.charAt(end - 1))) {
          end--;
        }
      } else {
        splitState.remaining--;
      }
      next = splitState.sequence.subSequence(start, end).toString();
      break;
    }
    // An unchecked cast that works because this is a SplitterState, which is a StatefulIterator of
    // String.
    value = (T) next;
    // State 3 was set when the end marker was reached, so report that no pieces remain and leave
    // value null.
    if (state == 3) {
      return false;
    }
    // State 1 marks a piece that is cached and waiting for next.
    state = 1;
    return true;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Sets state back to 2, as for a new iterator, and clears value so the returned string is no
    // longer held here.
    state = 2;
    T result = value;
    value = null;
    return result;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  public StatefulIterator() {
  }

}
