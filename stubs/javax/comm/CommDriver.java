/*
 * Stand-in for javax.comm.CommDriver of the Java Communications API, which no registry serves.
 * Only the member the simulator calls.
 */
package javax.comm;

public interface CommDriver {
	void initialize();
}
