// Stand-in for Minecraft's HoverEvent: an action and its value.
package net.minecraft.network.chat;

/**
 * Compares by identity here, unlike Minecraft's HoverEvent, whose equals compares action and
 * value.
 */
public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> getAction() {
        return action;
    }

    public <T> T getValue(Action<T> wanted) {
        return action == wanted ? wanted.type.cast(value) : null;
    }

    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text", Component.class);

        private final String name;
        private final Class<T> type;

        private Action(String name, Class<T> type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
