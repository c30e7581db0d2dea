// Stand-in for SRParasites' SRPConfigSystems: the evolution points that reach phases 1 to 10, and the start of each dimension's evolution.
package com.dhanantry.scapeandrunparasites.util.config;

public class SRPConfigSystems {
    public static int phaseKillsOne = 500;
    public static int phaseKillsTwo = 2000;
    public static int phaseKillsThree = 5000;
    public static int phaseKillsFour = 10000;
    public static int phaseKillsFive = 20000;
    public static int phaseKillsSix = 40000;
    public static int phaseKillsSeven = 80000;
    public static int phaseKillsEight = 150000;
    public static int phaseKillsNine = 300000;
    public static int phaseKillsTen = 600000;

    /** "dimension;phase;points": where a dimension's evolution starts. */
    public static String[] evolutionDimStart = new String[0];

    /** The {phase, points} of the dimension's evolutionDimStart entry, or null when no entry names it. */
    public static int[] dimensionStart(int dimension) {
        for (String entry : evolutionDimStart) {
            String[] parts = entry.split(";");
            if (parts.length == 3 && parts[0].trim().equals(String.valueOf(dimension))) {
                return new int[] {Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
            }
        }
        return null;
    }
}
