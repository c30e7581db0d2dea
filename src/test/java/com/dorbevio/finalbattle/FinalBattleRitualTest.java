/*
 * Builds ritual arenas with one fault at a time and checks the chat message for each. It also
 * checks that a valid arena starts the battle, that a second beacon is refused, and that a beacon
 * in another dimension does nothing.
 */
package com.dorbevio.finalbattle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import com.dorbevio.Game;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

public class FinalBattleRitualTest {

    @ClassRule
    public static Game game = new Game();

    /**
     * All tests share one game. Ending any battle and moving the player back to 0,64,0 in
     * dimension 0 keeps an active battle or a changed dimension from leaking into the next test.
     */
    @After
    public void endBattle() {
        Game.act("/olfb end", "move 0 64 0 0");
    }

    @Test
    public void validArenaStartsTheBattleAndASecondBeaconIsRefused() {
        String chat = Game.startBattle();
        assertThat(chat, containsString("[CHAT Player] [OverLast]\nThe ritual is complete."));
        assertThat(chat, containsString("[CHAT Player] [OverLast]\nThe Final Battle has begun."));
        assertThat(chat, containsString("WAVE I\n\n Assimilated Human\n\n Enemies Approaching!"));

        // While the first battle runs, a beacon placed elsewhere is answered with the
        // already-active message.
        assertThat(Game.act("place minecraft:beacon 20 65 20"), containsString("[CHAT Player] A Final Battle is already active."));
    }

    @Test
    public void eachArenaFaultHasItsMessageAndStartsNothing() {
        // A full diamond base with no specimen gets the missing-specimen message.
        Game.act("fill minecraft:diamond_block -1 64 -1 1 64 1");
        assertThat(Game.act("place minecraft:beacon 0 65 0"),
                containsString("[CHAT Player] The ritual needs a Final Specimen within 3 blocks of the beacon."));

        // The specimen at 0,65,3 is three blocks from the beacon. The base is complete, yet a
        // stray stone at -4,67,4 inside the arena still triggers the structure message.
        Game.act("place overlast:finalspecimen 0 65 3", "place minecraft:stone -4 67 4");
        assertThat(Game.act("place minecraft:beacon 0 65 0"),
                containsString("[CHAT Player] The ritual needs a full 3x3 iron, gold, diamond or emerald base"));

        // With the stray stone cleared, a block high above the arena at 5,100,-5 gives the
        // open-sky message.
        Game.act("fill minecraft:air -4 67 4 -4 67 4", "place minecraft:stone 5 100 -5");
        assertThat(Game.act("place minecraft:beacon 0 65 0"),
                containsString("[CHAT Player] The ritual needs open sky above the whole arena."));
        // A tick later the status confirms that none of the refused attempts started a battle.
        assertThat(Game.act("tick 1", "/olfb status"), containsString("Final Battle active=false"));
        // Clears the sky block so later tests find an open arena.
        Game.act("fill minecraft:air 5 100 -5 5 100 -5");
    }

    @Test
    public void beaconInAnotherDimensionIsIgnored() {
        // The player moves to dimension -1 before building, so no ritual message appears and no
        // battle starts.
        Game.act("move 0 64 0 -1");
        String printed = Game.startBattle() + Game.act("/olfb status");
        assertThat(printed, not(containsString("The ritual")));
        assertThat(printed, containsString("Final Battle active=false"));
    }
}
