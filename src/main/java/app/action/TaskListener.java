/*
 * Empty marker type for task callbacks; it declares no methods.
 */
package app.action;

public interface TaskListener {
}
