/*
 * Three task states: IDLE, PENDING and FINISHED.
 */
package app.task;

public enum TaskState {
    IDLE,
    PENDING,
    FINISHED
}
