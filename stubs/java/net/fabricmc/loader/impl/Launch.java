// Stand-in for Fabric Loader's launcher: finds the mods, starts the real Mixin, loads the game and the mods through a
// class loader that applies their mixins, calls every client entrypoint, then hands over to the game.
package net.fabricmc.loader.impl;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch {
    /** Packages of the game, its libraries and the mods: loaded, and transformed, by the game's class loader. */
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "com.gardatix.", "dev.isxander.", "com.terraformersmc."};

    /** One Mixin per JVM: it is started once and applies the same configs to every start's classes. */
    private static IMixinTransformer transformer;

    private Launch() {}

    /** Arguments: [--gameDir dir]; the game directory is otherwise the working directory. */
    public static void main(String[] args) throws Throwable {
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        GameClassLoader loader = new GameClassLoader(Launch.class.getClassLoader());
        FabricLoader fabric = new FabricLoader(gameDir.toAbsolutePath(), loader);
        startMixin(fabric.mixinConfigs());
        MixinServiceImpl.gameLoader = loader;
        try {
            // Only "client" entrypoints run here, before the game's main is called; Fabric Loader
            // runs "main" entrypoints first and calls both from inside the game's own start-up.
            for (ClientModInitializer mod : fabric.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
            Class.forName("net.minecraft.client.main.Main", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static synchronized void startMixin(List<String> configs) throws ReflectiveOperationException {
        if (transformer != null) return;
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        transformer = MixinServiceImpl.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }

    /** Child-first for the game's packages, whose classes pass through Mixin; everything else comes from the parent. */
    static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean game = false;
            // Only classes under these fixed package prefixes pass through Mixin; Fabric Loader's
            // Knot class loader transforms every class from the game and mod jars.
            for (String p : GAME_PACKAGES) game |= name.startsWith(p);
            if (!game) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) return c;
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                return defineClass(name, bytes, 0, bytes.length);
            }
        }
    }
}
