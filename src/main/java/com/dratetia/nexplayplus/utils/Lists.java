package com.dratetia.nexplayplus.utils;

import java.util.ArrayList;

/**
 * Shorthand for making lists.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * @return A new, empty {@link ArrayList}
     */
    public static final <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
