package oracle.opensync.util;

/**
 * Shared by the HTTP classes; it holds no members.
 */
public interface HttpConstants {
}
