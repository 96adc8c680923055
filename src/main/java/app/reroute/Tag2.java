/*
 * Marks LabelKey's delegating constructor; it has no instances.
 */
package app.reroute;

final class Tag2 {
    private Tag2() {
    }
}
