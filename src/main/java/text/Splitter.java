/*
 * Splits a character sequence into strings. split casts the strategy to k_2, wraps it together
 * with the sequence in a SplitIterator, drains that iterator into a list and returns the list as
 * unmodifiable. SplitterState carries the per-call cursor, the trimmer, the empty-piece flag and
 * the count of pieces left, which StatefulIterator.hasNext advances.
 */
package text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import text.k_2;

public final class Splitter {

  public abstract static class SplitterState extends StatefulIterator<String> {
    public int offset = 0;
    public final CharMatcher trimmer;
   public final boolean omitEmpty;
    public int remaining;
    public final CharSequence sequence;

    public SplitterState(Splitter splitter, CharSequence sequence) {
      this.trimmer = splitter.trimmer;
       // Fixed to false, so empty pieces are kept whatever the splitter is set to.
       this.omitEmpty = false;
      // Counts down once per piece returned; with the default limit of Integer.MAX_VALUE the cap
      // is not reached in practice.
      this.remaining = splitter.limit;
      this.sequence = sequence;
    }
  }

  public interface SplitStrategy {
  }

  public final CharMatcher trimmer;
  public final SplitStrategy strategy;
  public final int limit;

  public Splitter(SplitStrategy strategy) {
    this.strategy = strategy;
    // NoneMatcher never matches, so the pieces are returned untrimmed.
    this.trimmer = CharMatcher.NoneMatcher.INSTANCE;
    this.limit = Integer.MAX_VALUE;
  }

  public List<String> split(CharSequence sequence) {

    // A null sequence throws NullPointerException before any work is done.
    Objects.requireNonNull(sequence);
    // A strategy that is not a k_2 throws ClassCastException here.
    k_2 strategyImpl= (k_2) strategy;
    Objects.requireNonNull(strategyImpl);
    StatefulIterator<String> splitterIt = new SplitIterator(strategyImpl, this, sequence);

    List<String> arrayList = new ArrayList<String>();

    while (splitterIt.hasNext()) {
      arrayList.add(splitterIt.next());
    }
    return Collections.unmodifiableList(arrayList);
  }

}
