package marker;

/**
 * Empty marker type: it only selects ResponseTask's three-argument constructor (type 27, the
 * subscription purchase), and callers pass null for it.
 */
public final class OverloadMarker {
}
