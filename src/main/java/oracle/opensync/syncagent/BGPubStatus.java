/*
 * Declares a public class with no fields or methods.
 */
package oracle.opensync.syncagent;

public class BGPubStatus {
}
