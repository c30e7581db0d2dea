// Stand-in for Minecraft 1.12.2's net.minecraft.util.text.TextComponentTranslation: shows the en_us.lang text of its key, as a client does.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.LanguageMap;

public class TextComponentTranslation implements ITextComponent {
    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String translationKey, Object... args) {
        this.key = translationKey;
        this.formatArgs = args;
    }

    @Override
    public String func_150260_c() {
        String format = LanguageMap.func_74808_a().func_74805_b(key);
        return formatArgs.length == 0 ? format : String.format(format, formatArgs);
    }
}
