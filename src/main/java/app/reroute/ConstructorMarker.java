/*
 * Marks the package's constructors that delegate to a private one; it has no instances.
 */
package app.reroute;

final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
