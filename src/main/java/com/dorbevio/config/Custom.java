/*
 * Holds one public mutable int, finalBattleDimensionID, which defaults to zero.
 */
package com.dorbevio.config;

public class Custom {

    public int finalBattleDimensionID = 0;

}
