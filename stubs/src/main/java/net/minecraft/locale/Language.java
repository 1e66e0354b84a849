// Stand-in for Minecraft's Language: en_us translations from assets/<namespace>/lang/en_us.json of every mod
// on the class path (and the host's own namespaces), with Minecraft's %s / %n$s argument format.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static volatile Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = new Language(load());
                }
            }
        }
        return instance;
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    /** The translated text for key with its arguments filled in; the key itself when it has no translation. */
    public String format(String key, Object... args) {
        final String pattern = translations.get(key);
        if (pattern == null) {
            return key;
        }
        final Matcher matcher = ARGUMENT.matcher(pattern);
        final StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            final String replacement;
            if ("%".equals(matcher.group(2))) {
                replacement = "%";
            } else {
                // Minecraft accepts only %s and %% and treats an index past the arguments as a
                // format error; this stub fills any letter like %s and puts an empty string for a
                // missing argument, so "%2$s" with one argument yields "".
                final int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                replacement = index < args.length ? text(args[index]) : "";
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String text(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    private static Map<String, String> load() {
        final Map<String, String> translations = new HashMap<>();
        final ClassLoader loader = Language.class.getClassLoader();
        for (final String namespace : namespaces(loader)) {
            try {
                final Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        final JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (final Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            translations.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return translations;
    }

    /** The host's namespaces and the mod id of every mod on the class path. */
    private static Set<String> namespaces(ClassLoader loader) {
        final Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft", "minecolonies", "structurize"));
        try {
            final Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (InputStream in = tomls.nextElement().openStream()) {
                    final UnmodifiableConfig mods = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    for (final UnmodifiableConfig mod : mods.<java.util.List<UnmodifiableConfig>>getOrElse("mods", java.util.List.of())) {
                        namespaces.add(mod.get("modId"));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return namespaces;
    }
}
