// Stand-in for Minecraft's Component: literal or translated text with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text of this component alone, translated, without its siblings. */
    String getContentsString();

    Style getStyle();

    List<Component> getSiblings();

    /** The whole text: this component's contents followed by its siblings'. */
    default String getString() {
        final StringBuilder text = new StringBuilder(getContentsString());
        for (final Component sibling : getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    default MutableComponent copy() {
        final MutableComponent copy = literal(getContentsString()).setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }
}
