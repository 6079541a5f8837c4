/*
 * Checks that Library.decompressData returns exactly the bytes that Library.compressData was
 * given, for a short preferences-like string.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LibraryTest {

    @Test
    public void decompressDataReadsWhatCompressDataWrites() {
        byte[] data = "showDate0=true; sundayIsFirstDay=false".getBytes();
        assertArrayEquals(data, Library.decompressData(Library.compressData(data)));
    }
}
