// Stand-in for the maker's A/B testing client (not rebuilt): the version of a variable is read from the system property "abtest.<variable>", empty when unset.
package com.calbedor.abtest;

public class AHABTesting {
    private static final AHABTesting INSTANCE = new AHABTesting();

    public static AHABTesting get() {
        return INSTANCE;
    }

    public String getTestVersionWithVariable(String variable) {
        return System.getProperty("abtest." + variable, "");
    }
}
