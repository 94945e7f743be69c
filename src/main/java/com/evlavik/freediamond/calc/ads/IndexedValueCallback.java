package com.evlavik.freediamond.calc.ads;

/**
 * Takes an index and a value and returns an int result.
 */
public interface IndexedValueCallback {
    int apply(int i, Object obj);
}
