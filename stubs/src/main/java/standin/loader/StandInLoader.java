// Stand-in loader: does for the mod what NeoForge does at start, and no more — weaves the mixins named in
// META-INF/neoforge.mods.toml, constructs the @Mod class with the mod bus and a ModContainer, registers the
// @EventBusSubscriber classes, and posts RegisterPayloadHandlersEvent and RegisterCommandsEvent.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {

    /** What a start produced. */
    public record Started(String modId, Object mod, IEventBus modBus, IEventBus gameBus, ModContainer container,
                          List<Class<?>> subscribers, CommandDispatcher<CommandSourceStack> dispatcher,
                          List<String> mixinTargets) {
    }

    private static Started current;

    private StandInLoader() {
    }

    public static void main(String[] args) {
        final Started started = start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Mod '" + started.modId() + "' started: " + started.mod().getClass().getName());
        System.out.println("Configs: " + started.container().getConfigs() + " in " + Path.of(args.length > 0 ? args[0] : "run", "config").toAbsolutePath());
        System.out.println("Event bus subscribers: " + started.subscribers().stream().map(Class::getName).toList());
        System.out.println("Payload types registered to the client: " + new TreeSet<>(PayloadRegistrar.TO_CLIENT.keySet().stream().map(Object::toString).toList()));
        System.out.println("Command roots: " + started.dispatcher().getRoot().getChildren().stream().map(CommandNode::getName).toList());
        System.out.println("Mixin target classes woven: " + started.mixinTargets().stream().filter(MixinAgent.WOVEN::contains).count()
                + " of " + started.mixinTargets().size());
    }

    /** Starts the mod with its game directory (config files go to gameDir/config); a new start replaces the last. */
    public static synchronized Started start(Path gameDir) {
        if (MixinStandInService.transformer == null) {
            throw new IllegalStateException("Mixin is not booted: run with -javaagent:<stubs jar>");
        }
        final List<UnmodifiableConfig> tomls = MixinAgent.modsTomls();
        if (tomls.size() != 1) {
            throw new IllegalStateException("Expected one META-INF/neoforge.mods.toml, found " + tomls.size());
        }
        final List<UnmodifiableConfig> mods = tomls.getFirst().get("mods");
        final String modId = mods.getFirst().get("modId");

        final List<String> targets = weaveMixinTargets();

        // A start after the first unregisters the last start's subscribers from the shared
        // NeoForge.EVENT_BUS, which the game never needs since it starts a mod once.
        if (current != null) {
            current.subscribers().forEach(current.gameBus()::unregister);
        }
        PayloadRegistrar.TO_CLIENT.clear();

        final IEventBus modBus = BusBuilder.builder().build();
        final IEventBus gameBus = NeoForge.EVENT_BUS;
        final ModContainer container = new ModContainer(modId, gameDir.resolve("config"));
        Class<?> modClass = null;
        final List<Class<?>> subscribers = new ArrayList<>();
        for (final ClassNode node : modClasses()) {
            final AnnotationNode mod = annotation(node, Mod.class);
            final AnnotationNode subscriber = annotation(node, EventBusSubscriber.class);
            if (mod != null && modId.equals(value(mod, "value"))) {
                modClass = load(node.name);
            }
            // The subscriber's sides (the annotation's value) are not checked, so classes meant
            // for the dedicated server only are registered too, unlike NeoForge, which registers a
            // subscriber only when its sides include the running dist.
            if (subscriber != null && modId.equals(value(subscriber, "modid"))) {
                final Class<?> type = load(node.name);
                final EventBusSubscriber.Bus bus = type.getAnnotation(EventBusSubscriber.class).bus();
                (bus == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
                subscribers.add(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        final Object mod = construct(modClass, modBus, container);

        modBus.post(new RegisterPayloadHandlersEvent());
        final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        gameBus.post(new RegisterCommandsEvent(dispatcher));

        current = new Started(modId, mod, modBus, gameBus, container, subscribers, dispatcher, targets);
        return current;
    }

    /** Loads every class a mixin of the configs targets, so each is woven now; fails on any that did not weave. */
    private static List<String> weaveMixinTargets() {
        final List<String> targets = new ArrayList<>();
        for (final String configName : MixinAgent.mixinConfigs()) {
            final JsonObject config = readJson(configName);
            final String pkg = config.get("package").getAsString();
            // The server list is read as well as mixins and client, although Mixin on the client
            // side applies only the common and client lists.
            for (final String list : new String[] {"mixins", "client", "server"}) {
                if (!config.has(list)) {
                    continue;
                }
                for (final JsonElement mixin : config.getAsJsonArray(list)) {
                    final ClassNode node = readClass((pkg + "." + mixin.getAsString()).replace('.', '/'));
                    final AnnotationNode annotation = annotation(node, org.spongepowered.asm.mixin.Mixin.class);
                    for (final Object type : listValue(annotation, "value")) {
                        targets.add(((Type) type).getClassName());
                    }
                    for (final Object name : listValue(annotation, "targets")) {
                        targets.add(((String) name).replace('/', '.'));
                    }
                }
            }
        }
        // Targets are loaded eagerly without being initialised, so each is woven now, whereas
        // under NeoForge a mixin target is woven only when the game first loads it.
        for (final String target : targets) {
            try {
                Class.forName(target, false, StandInLoader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin target " + target + " does not exist", e);
            }
        }
        if (!MixinAgent.FAILED.isEmpty()) {
            throw new IllegalStateException("Mixins failed to apply: " + MixinAgent.FAILED);
        }
        return targets.stream().distinct().toList();
    }

    private static Object construct(Class<?> modClass, IEventBus modBus, ModContainer container) {
        for (final Constructor<?> constructor : modClass.getConstructors()) {
            final Class<?>[] types = constructor.getParameterTypes();
            final Object[] args = new Object[types.length];
            boolean supported = true;
            for (int i = 0; i < types.length; i++) {
                // Only IEventBus and ModContainer parameters are supplied; NeoForge also accepts
                // Dist and FMLModContainer, so a constructor taking those is skipped here.
                if (types[i] == IEventBus.class) {
                    args[i] = modBus;
                } else if (types[i] == ModContainer.class) {
                    args[i] = container;
                } else {
                    supported = false;
                }
            }
            if (supported) {
                try {
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e);
                }
            }
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor the loader can call");
    }

    /** The mod's classes, read (not loaded) from the class path root that holds its neoforge.mods.toml. */
    private static List<ClassNode> modClasses() {
        final URL toml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        try {
            final Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                final List<ClassNode> nodes = new ArrayList<>();
                for (final Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    final ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    nodes.add(node);
                }
                return nodes;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | RuntimeException e) {
            throw new IllegalStateException("The mod's classes must be a directory on the class path: " + toml, e);
        }
    }

    private static ClassNode readClass(String internalName) {
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream(internalName + ".class")) {
            if (in == null) {
                throw new IllegalStateException("Class " + internalName + " not found");
            }
            final ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
            return node;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject readJson(String resource) {
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Mixin config " + resource + " not found");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Class<?> load(String internalName) {
        try {
            return Class.forName(internalName.replace('/', '.'), true, StandInLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static AnnotationNode annotation(ClassNode node, Class<?> type) {
        final String descriptor = Type.getDescriptor(type);
        for (final List<AnnotationNode> annotations : new List[] {node.visibleAnnotations, node.invisibleAnnotations}) {
            if (annotations != null) {
                for (final AnnotationNode annotation : annotations) {
                    if (annotation.desc.equals(descriptor)) {
                        return annotation;
                    }
                }
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String name) {
        if (annotation.values != null) {
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(name)) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }

    private static List<?> listValue(AnnotationNode annotation, String name) {
        final Object value = value(annotation, name);
        return value instanceof List<?> list ? list : value == null ? List.of() : List.of(value);
    }

    /** The started mod, for code that runs after the start (tests). */
    public static Started current() {
        return current;
    }

}
