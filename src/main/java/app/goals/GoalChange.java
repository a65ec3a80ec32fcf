/*
 * Enumerates the three goal directions, each with a display label.
 */
package app.goals;

public enum GoalChange {
    GAIN("Gain"),
    LOSS("Lose"),
    MAINTAIN("Maintain");

    public final String label;

    GoalChange(String label) {
        this.label = label;
    }
}
