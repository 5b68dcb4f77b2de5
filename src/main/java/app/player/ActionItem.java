/*
 * Plain holder pairing an action kind with a text label, starting as Null with empty text.
 */
package app.player;

public final class ActionItem {
    public enum ActionType {
        Null,
        Media,
        Label,
        Subscribe;

        private ActionType() {
        }
    }

    public ActionType type = ActionType.Null;
    public String label = "";
}
