/* Stand-in for the maker's native library "sk": Application loads it with System.loadLibrary("sk")
 * and the plug-in declares no native method, so the library is empty. */
