package com.dorbevio;

import example.StandInGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.rules.TemporaryFolder;

/**
 * Plays the example's stand-in game: what it prints is what a person would read. As a class rule it starts the game in a
 * fresh folder.
 */
public final class Game extends TemporaryFolder {

    /**
     * One static buffer collects all output for every test class in the JVM. It is never cleared;
     * only the read mark moves.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    /**
     * Character index into the decoded buffer up to which output has already been handed back.
     */
    private static int read;

    @Override
    protected void before() throws Throwable {
        super.before();
        start(getRoot());
    }

    /**
     * @param gameDir the game folder
     * @return what the start printed
     */
    public static String start(final File gameDir) throws Exception {
        // Autoflush pushes each println into OUTPUT before act reads it. Replacing System.out
        // again on a later start still writes to the same buffer.
        System.setOut(new PrintStream(OUTPUT, true, "UTF-8"));
        StandInGame.start(gameDir);
        return act();
    }

    /**
     * Builds the ritual arena around a beacon at 0,65,0, places the beacon and lets the first tick start the battle.
     *
     * @return what was printed
     */
    public static String startBattle() {
        // Lays a 3x3 iron base at y=64 under the beacon at 0,65,0. The specimen sits 3 blocks east
        // on the base level, the farthest the ritual accepts.
        return act("fill minecraft:iron_block -1 64 -1 1 64 1", "place overlast:finalspecimen 3 64 0",
                "place minecraft:beacon 0 65 0", "tick 1");
    }

    /**
     * @param text printed text
     * @param part what to count
     * @return how many lines hold the part
     */
    public static int lines(final String text, final String part) {
        int count = 0;
        // Lines that are empty at the end are dropped by split. Empty text gives one empty line,
        // so any non-empty part counts 0.
        for (String line : text.split("\n")) {
            if (line.contains(part)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param lines actions, one a line
     * @return what was printed since the last call
     */
    public static String act(final String... lines) {
        for (String line : lines) {
            StandInGame.act(line);
        }
        // The whole buffer is decoded each time, so read counts characters, not bytes. Multi-byte
        // UTF-8 text then splits correctly.
        String all = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
        String printed = all.substring(read);
        read = all.length();
        return printed;
    }
}
