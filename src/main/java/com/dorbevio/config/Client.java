/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dorbevio.config;

public class Client {
}
