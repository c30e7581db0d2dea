package com.dorbevio;

import example.StandInGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Plays the example's stand-in game: what it prints is what a person would read.
 */
public final class Game {

    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static int read;

    private Game() {
    }

    public static void start(final File gameDir) throws Exception {
        System.setOut(new PrintStream(OUTPUT, true, "UTF-8"));
        StandInGame.start(gameDir);
    }

    /**
     * @param lines actions, one a line
     * @return what was printed since the last call
     */
    public static String act(final String... lines) {
        for (String line : lines) {
            StandInGame.act(line);
        }
        String all = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
        String printed = all.substring(read);
        read = all.length();
        return printed;
    }
}
