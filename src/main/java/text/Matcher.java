/*
 * Empty marker interface, parameterised by the type that a matcher tests.
 */
package text;

public interface Matcher<T> {

}
