/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.nordenia.clouderpwms.network;

public class ApiRequest
{
}
