/*
 * Declares an empty public class HttpUtils with no members.
 */
package com.nordenia.clouderpwms.utils.printer.rwxprinter;

public class HttpUtils {
}
