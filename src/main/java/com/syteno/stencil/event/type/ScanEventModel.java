/*
 * Immutable pair of the scanned text and its source string, both final. The constructor takes
 * result first, then source.
 */
package com.syteno.stencil.event.type;

/**
 * A code scanned for a panel: what it read and where it came from.
 */
public class ScanEventModel {
    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
