/*
 * Adds nothing to RoutineCallback; implementers take on the same methods and constants.
 */
package app.chat.panel;

public interface RoutineListener extends RoutineCallback {
}
