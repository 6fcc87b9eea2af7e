/*
 * Declares one callback, onDone, taking and returning nothing.
 */
package com.dratetia.nexplayplus;

public interface CastInterface {
    void onDone();
}
