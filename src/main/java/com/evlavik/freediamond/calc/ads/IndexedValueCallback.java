package com.evlavik.freediamond.calc.ads;

/**
 * Takes an event id and its data and returns an int result.
 */
public interface IndexedValueCallback {
    int apply(int eventId, Object args);
}
