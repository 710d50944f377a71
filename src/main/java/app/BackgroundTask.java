/*
 * Unit of work for TaskPool, which logs description before and after calling execute.
 */
package app;

public abstract class BackgroundTask {

	public abstract String description();

	public abstract void execute();
}
