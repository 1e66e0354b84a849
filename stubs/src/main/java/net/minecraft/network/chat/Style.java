// Stand-in for Minecraft's Style: colour, formats and click/hover events of a text component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/**
 * Has no equals override, so two styles with the same fields are unequal here, unlike Minecraft's
 * Style, which compares field by field.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null);

    @Nullable
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    @Nullable
    private final ClickEvent clickEvent;
    @Nullable
    private final HoverEvent hoverEvent;

    private Style(@Nullable ChatFormatting color, Set<ChatFormatting> formats, @Nullable ClickEvent clickEvent,
                  @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    @Nullable
    public ChatFormatting getColor() {
        return color;
    }

    public boolean isBold() {
        return formats.contains(ChatFormatting.BOLD);
    }

    @Nullable
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    @Nullable
    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public Style withColor(@Nullable ChatFormatting newColor) {
        return new Style(newColor, formats, clickEvent, hoverEvent);
    }

    /**
     * Takes a plain boolean, so bold can't be left unset, unlike Minecraft's withBold, which takes
     * a nullable Boolean where null clears it.
     */
    public Style withBold(boolean bold) {
        final Set<ChatFormatting> changed = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (bold) {
            changed.add(ChatFormatting.BOLD);
        } else {
            changed.remove(ChatFormatting.BOLD);
        }
        return new Style(color, changed, clickEvent, hoverEvent);
    }

    public Style withClickEvent(@Nullable ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    public Style withHoverEvent(@Nullable HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    /** Applies a colour (replacing the colour) or a format (added), or RESET (empty style). */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return withColor(format);
        }
        final Set<ChatFormatting> changed = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        changed.add(format);
        return new Style(color, changed, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + ", click=" + clickEvent + ", hover=" + hoverEvent + "}";
    }
}
