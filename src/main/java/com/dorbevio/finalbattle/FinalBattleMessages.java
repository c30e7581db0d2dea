/*
 * Keeps a static map from readable message keys to chat text, read from a flat JSON format with
 * one "key": "value" pair per line. loadDefaults clears the map and reads the bundled resource.
 * load(file) then lays an external file over it without clearing, so later entries replace earlier
 * ones. component returns literal text for a non-empty custom entry and otherwise a translation
 * component. The hand-written parser accepts only single-line string pairs and warns on and skips
 * any other line.
 */
package com.dorbevio.finalbattle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * This class loads custom final-battle chat messages from JSON. Entries with
 * empty values fall back to the bundled Minecraft translation keys.
 */
public final class FinalBattleMessages {

    /**
     * Shared by every caller as one static map. Keys are the readable names such as
     * "already_active", and a later load replaces the value for a repeated key.
     */
    private static final Map<String, String> CUSTOM_MESSAGES =
            new HashMap<String, String>();

    private FinalBattleMessages() {
    }

    /**
     * This method clears all messages and loads the bundled message defaults.
     */
    public static void loadDefaults() {
        // Clearing first drops entries from any earlier external file before the bundled defaults
        // are read again.
        CUSTOM_MESSAGES.clear();

        InputStream input = FinalBattleMessages.class
                .getClassLoader()
                .getResourceAsStream(
                        "assets/overlast/final_battle_messages.json"
                );

        // Without the bundled resource the map stays empty, so every message falls back to its
        // translation key.
        if (input == null) {
            return;
        }

        try {
            BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(input, "UTF-8")
                    );

            try {
                read(reader);
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
            // Any read or parse exception discards the whole map, including lines already stored,
            // so components fall back to translation keys.
            CUSTOM_MESSAGES.clear();
        }
    }

    /**
     * This method loads a JSON message file. Missing external files leave the
     * existing message values in place.
     *
     * @param file final battle message JSON file
     */
    public static void load(
            final File file) {

        // A null path, a missing file or a directory returns at once and keeps the current
        // messages.
        if (file == null || !file.isFile()) {
            return;
        }

        // Entries are stored one line at a time, so lines read before an exception stay in the
        // map, and the exception is dropped.
        try {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(
                            new FileInputStream(file), "UTF-8"));

            try {
                read(reader);
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * This method returns a custom chat component for a message key. Empty
     * custom strings are treated as unset and therefore use the supplied
     * Minecraft translation key.
     *
     * @param key human-friendly message key
     * @param fallbackTranslationKey Minecraft lang translation key
     * @return message component
     */
    public static ITextComponent component(
            final String key,
            final String fallbackTranslationKey) {

        String custom = CUSTOM_MESSAGES.get(key);

        if (custom != null && custom.length() > 0) {
            return new TextComponentString(custom);
        }

        return new TextComponentTranslation(
                fallbackTranslationKey
        );
    }

    private static void read(
            final BufferedReader reader)
            throws Exception {

        String line;
        int lineNumber = 0;

        // Lines are parsed one by one, so an entry split across several lines is reported as
        // malformed.
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            readFlatJsonLine(line, lineNumber);
        }
    }

    private static void readFlatJsonLine(
            final String line,
            final int lineNumber) {

        String trimmed = line.trim();

        // Lines holding only braces are structure and are skipped without a warning. A one-line
        // object such as {"a": "b"} is not matched here and fails parsing.
        if (trimmed.length() == 0
                || "{".equals(trimmed)
                || "}".equals(trimmed)
                || "},".equals(trimmed)) {
            return;
        }

        ParseResult parsed = parseQuotedEntry(trimmed);

        if (parsed == null) {
            warn("Skipping malformed line "
                    + lineNumber + ": " + trimmed);
            return;
        }

        String key = cleanJsonString(parsed.key);
        String message = cleanJsonString(parsed.value);

        // After decoding and trimming, an empty key or a value made only of spaces is not stored.
        // Under load this leaves any earlier value for that key in place.
        if (key.length() > 0 && message.length() > 0) {
            CUSTOM_MESSAGES.put(key, message);
        } else {
            warn("Skipping malformed line "
                    + lineNumber + ": " + trimmed);
        }
    }

    private static String cleanJsonString(
            final String value) {

        StringBuilder decoded = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            // A backslash followed by n, r, t, b or f becomes the control character. Any other
            // escaped character is kept as itself, so \" gives " and \\ gives \. A backslash at
            // the very end is kept literally.
            if (c == '\\' && i + 1 < value.length()) {
                c = value.charAt(++i);
                int escape = "nrtbf".indexOf(c);
                c = escape < 0 ? c : "\n\r\t\b\f".charAt(escape);

                if (c == 'u' && i + 4 < value.length()
                        && value.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
                    c = (char) Integer.parseInt(value.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }

            decoded.append(c);
        }

        return decoded.toString().trim();
    }

    /**
     * Accepts optional whitespace, a quoted key, a colon, a quoted value, an optional comma and
     * then nothing more. For example "start": "Go!", gives key start and value Go!. Unquoted
     * values such as numbers return null.
     */
    private static ParseResult parseQuotedEntry(
            final String line) {

        int index = skipWhitespace(line, 0);

        if (index >= line.length() || line.charAt(index) != '"') {
            return null;
        }

        QuotedString key = readQuotedString(line, index);
        if (key == null) {
            return null;
        }

        index = skipWhitespace(line, key.nextIndex);
        if (index >= line.length() || line.charAt(index) != ':') {
            return null;
        }

        index = skipWhitespace(line, index + 1);
        if (index >= line.length() || line.charAt(index) != '"') {
            return null;
        }

        QuotedString value = readQuotedString(line, index);
        if (value == null) {
            return null;
        }

        index = skipWhitespace(line, value.nextIndex);
        if (index < line.length() && line.charAt(index) == ',') {
            index = skipWhitespace(line, index + 1);
        }

        // Any trailing text after the optional comma, such as a second pair, makes the line
        // invalid.
        if (index != line.length()) {
            return null;
        }

        return new ParseResult(key.value, value.value);
    }

    private static QuotedString readQuotedString(
            final String text,
            final int startQuoteIndex) {

        StringBuilder value = new StringBuilder();
        boolean escaping = false;

        // Escapes are copied as a backslash plus the character so that cleanJsonString can decode
        // them later. An escaped quote does not end the string, and a line with no closing quote
        // returns null.
        for (int i = startQuoteIndex + 1; i < text.length(); i++) {
            char c = text.charAt(i);

            if (escaping) {
                value.append('\\').append(c);
                escaping = false;
                continue;
            }

            if (c == '\\') {
                escaping = true;
                continue;
            }

            if (c == '"') {
                return new QuotedString(value.toString(), i + 1);
            }

            value.append(c);
        }

        return null;
    }

    private static int skipWhitespace(
            final String text,
            final int startIndex) {

        int index = startIndex;
        while (index < text.length()
                && Character.isWhitespace(text.charAt(index))) {
            index++;
        }
        return index;
    }

    private static void warn(
            final String message) {

        System.out.println(
                "[OverLast FinalBattle Messages] WARNING: " + message
        );
    }

    /**
     * Holds the key and value exactly as read, with escapes still in place.
     */
    private static final class ParseResult {

        private final String key;
        private final String value;

        private ParseResult(
                final String key,
                final String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * nextIndex is the position just after the closing quote, where parsing continues.
     */
    private static final class QuotedString {

        private final String value;
        private final int nextIndex;

        private QuotedString(
                final String value,
                final int nextIndex) {
            this.value = value;
            this.nextIndex = nextIndex;
        }
    }
}
