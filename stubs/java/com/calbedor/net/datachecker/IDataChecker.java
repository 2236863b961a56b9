// Stand-in for the maker's network library: checks a response body before the servant parses it.
package com.calbedor.net.datachecker;

public interface IDataChecker {
    /** True when the body is of the shape the servant can parse. */
    boolean checkData(String data);
}
