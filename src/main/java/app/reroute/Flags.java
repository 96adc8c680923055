/*
 * Constants shared by the router's stages. FLAG and ALTERNATE are always false; the router is a
 * Flags instance.
 */
package app.reroute;

class Flags {
    static final boolean FLAG = false;
    static final boolean ALTERNATE = false;
}
