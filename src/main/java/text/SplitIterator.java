/*
 * Split state that also holds the k_2 strategy; StatefulIterator.hasNext calls indexIn on that
 * strategy's field a to find separators.
 */
package text;

import text.k_2;

public class SplitIterator extends Splitter.SplitterState {
  public final k_2 splitter;

  public SplitIterator(k_2 splitter, Splitter config, CharSequence sequence) {
    super(config,sequence);
    this.splitter = splitter;
  }

}
