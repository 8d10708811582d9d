// Stand-in for Brigadier's LiteralArgumentBuilder (the host's command library, not served here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    protected LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Brigadier's built node, not its builder, matches the literal.
     */
    @Override
    public Object parse(StringReader reader) {
        return name.equals(reader.readWord()) ? name : null;
    }
}
