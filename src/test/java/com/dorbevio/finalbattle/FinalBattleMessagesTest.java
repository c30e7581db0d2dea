/*
 * Loads a messages file over the defaults, then checks which keys take the file's text and which
 * fall back to the lang text. It covers escaped quotes, an empty value, an unquoted key, and
 * non-ASCII UTF-8 text.
 */
package com.dorbevio.finalbattle;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FinalBattleMessagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void customUtf8TextReplacesTheLangKeyAndBadLinesAreSkipped() throws Exception {
        File file = folder.newFile("final_battle_messages.json");
        // The doubled backslashes in the Java source leave \" in the file, so the quotes are
        // escaped inside the JSON value.
        Files.write(file.toPath(), Arrays.asList(
                "{",
                "  \"start\": \"Fight for the \\\"last\\\" time!\",",
                "  \"prepare\": \"\",",
                "  missing_specimen: \"unquoted key\",",
                "  \"blocked_sky\": \"Clear the sky.\",",
                "  \"already_active\": \"Überleben läuft ✦\"",
                "}"), StandardCharsets.UTF_8);
        // The defaults are loaded first and the file is applied on top of them.
        FinalBattleMessages.loadDefaults();
        FinalBattleMessages.load(file);

        // The escaped quotes come back as plain quote characters.
        assertEquals("Fight for the \"last\" time!",
                FinalBattleMessages.component("start", "message.finalBattle.start0").func_150260_c());
        assertEquals("Clear the sky.",
                FinalBattleMessages.component("blocked_sky", "message.finalBattle.prepare1").func_150260_c());
        assertEquals("Überleben läuft ✦",
                FinalBattleMessages.component("already_active", "message.finalBattle.prepare3").func_150260_c());
        // The empty "prepare" value does not replace anything, so the lang text is returned.
        assertEquals("The ritual is complete.",
                FinalBattleMessages.component("prepare", "message.finalBattle.prepare0").func_150260_c());
        // The line with the unquoted key is skipped, so missing_specimen keeps its lang text.
        assertEquals("The ritual needs a Final Specimen within 3 blocks of the beacon.",
                FinalBattleMessages.component("missing_specimen", "message.finalBattle.prepare2").func_150260_c());
    }
}
