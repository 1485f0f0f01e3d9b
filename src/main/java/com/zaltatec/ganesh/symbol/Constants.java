/*
 * Byte sizes of a Java float and a Java short.
 */
package com.zaltatec.ganesh.symbol;

public class Constants {

    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;
    }
