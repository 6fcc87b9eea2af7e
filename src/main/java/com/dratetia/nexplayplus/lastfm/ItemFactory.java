/*
 * Turns one parsed DOM element into an item of type T.
 */
package com.dratetia.nexplayplus.lastfm;

interface ItemFactory<T> {

    T createItemFromElement(final DomElement element);

}
