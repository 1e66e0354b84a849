// Stand-in for Minecraft's SoundManager: plays only the sound events defined in assets/<namespace>/sounds.json
// (a sound stays active until stopped); an unknown event is logged as missing. What it plays is recorded.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Nothing is heard and a sound stays active until stop is called, while Minecraft's ends sounds
 * when they finish; events are looked up in classpath sounds.json on each play rather than in
 * loaded resource packs.
 */
public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");

    private final List<SoundInstance> active = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();
    private final List<ResourceLocation> missing = new ArrayList<>();

    public synchronized void play(SoundInstance sound) {
        final ResourceLocation location = sound.getLocation();
        if (!isDefined(location)) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", location);
            missing.add(location);
            return;
        }
        LOGGER.info("Playing sound {} at pitch {}", location, sound.getPitch());
        active.add(sound);
        played.add(sound);
    }

    public synchronized boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    public synchronized void stop(SoundInstance sound) {
        if (active.remove(sound)) {
            stopped.add(sound);
        }
    }

    public synchronized List<SoundInstance> getPlayed() {
        return List.copyOf(played);
    }

    public synchronized List<SoundInstance> getStopped() {
        return List.copyOf(stopped);
    }

    public synchronized List<ResourceLocation> getMissing() {
        return List.copyOf(missing);
    }

    /** Whether sounds.json of the location's namespace defines it. */
    public static boolean isDefined(ResourceLocation location) {
        return definedIn(location.getNamespace()).contains(location.getPath());
    }

    private static Set<String> definedIn(String namespace) {
        final Set<String> defined = new HashSet<>();
        try {
            final Enumeration<URL> files = SoundManager.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    final JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(entry -> defined.add(entry.getKey()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return defined;
    }
}
