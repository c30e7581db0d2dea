/*
 * Declares a class with no fields or methods.
 */
package com.dorbevio.lib;

public class ModPotions {

}
