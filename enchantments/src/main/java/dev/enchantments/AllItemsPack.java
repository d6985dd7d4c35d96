/*
 * Writes an item tag listing every registered item id except minecraft:air, plus a pack.mcmeta,
 * into a folder under the game directory, then offers that folder as a built-in server data pack.
 * The folder is rewritten on each server-data pack discovery, so the list follows the current item
 * registry. The Pack object is built through reflection: createSupplier builds a
 * PathResourcesSupplier, and createPack tries each public static readMetaAndCreate overload,
 * filling its parameters by type. Where an overload needs an unrecognised argument type,
 * tryBuildConfig tries to construct one. Any failure is logged and the event goes on without the
 * pack.
 */
package dev.enchantments;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;

/**
 * Kayitli tum esyalari (minecraft:air haric) iceren "enchantments:all_items"
 * item etiketini oyun dizinindeki bir calisma paketine yazar ve bu paketi
 * sunucu verisi olarak ekler.
 */
public class AllItemsPack {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static void onAddPacks(AddPackFindersEvent event) {
        // Client resource pack discovery also fires this event; only server data packs receive the
        // tag.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        try {
            Path root = FMLPaths.GAMEDIR.get().resolve("enchantments_runtime_pack");
            Path tag = root.resolve("data/enchantments/tags/item/all_items.json");
            // Creates the missing folders. writeString replaces existing files, so a stale list
            // from an earlier run is overwritten.
            Files.createDirectories(tag.getParent());

            // Sorting keeps the output stable. For example, minecraft:stone and minecraft:apple
            // are written apple first, each quoted, indented four spaces and joined with a comma
            // and newline, so the last entry has no trailing comma.
            String items = BuiltInRegistries.ITEM.keySet().stream()
                    .map(ResourceLocation::toString)
                    .filter(s -> !s.equals("minecraft:air"))
                    .sorted()
                    .map(s -> "    \"" + s + "\"")
                    .collect(Collectors.joining(",\n"));
            Files.writeString(tag, "{\n  \"values\": [\n" + items + "\n  ]\n}\n");
            Files.writeString(root.resolve("pack.mcmeta"),
                    "{\"pack\":{\"description\":\"Enchantments: all items tag\",\"pack_format\":48}}");

            PackLocationInfo info = new PackLocationInfo(
                    "enchantments_all_items",
                    Component.literal("Enchantments - all items"),
                    PackSource.BUILT_IN,
                    Optional.empty());

            // Null means no supplier constructor or no readMetaAndCreate overload could be filled
            // with arguments.
            Pack pack = createPack(info, root);
            if (pack != null) {
                // The repository source hands over the same Pack instance each time it is scanned.
                event.addRepositorySource(acceptor -> acceptor.accept(pack));
            } else {
                LOGGER.warn("Enchantments: all_items paketi olusturulamadi, yedek etiket kullanilacak.");
            }
        } catch (Throwable t) {
            // Catching Throwable covers I/O errors, reflective failures such as
            // InvocationTargetException, and linkage errors. None of them stops pack discovery;
            // the pack is just not added.
            LOGGER.warn("Enchantments: all_items etiketi olusturulamadi, yedek etiket kullanilacak.", t);
        }
    }

    /**
     * Pack.readMetaAndCreate'i yansimayla cagirir; parametreleri turlerine gore
     * doldurur ve doldurulabilen ilk imzanin sonucunu doner.
     */
    private static Pack createPack(PackLocationInfo info, Path root) throws Exception {
        // Every overload is expected to take the supplier, so no overload is tried when no
        // supplier could be built.
        Object supplier = createSupplier(root);
        if (supplier == null) return null;
        for (Method m : Pack.class.getMethods()) {
            // getMethods returns only public methods, including inherited ones; overloads with
            // other names or non-static ones are skipped.
            if (!m.getName().equals("readMetaAndCreate") || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] params = m.getParameterTypes();
            Object[] args = new Object[params.length];
            boolean ok = true;
            boolean usedBool = false;
            for (int i = 0; i < params.length && ok; i++) {
                Class<?> c = params[i];
                if (c == PackLocationInfo.class) {
                    args[i] = info;
                } else if (c.isInstance(supplier)) {
                    args[i] = supplier;
                } else if (c == PackType.class) {
                    args[i] = PackType.SERVER_DATA;
                } else if (c == Pack.Position.class) {
                    args[i] = Pack.Position.TOP;
                } else if (c == boolean.class) {
                    // ilk boolean true, sonrakiler false olur.
                    args[i] = !usedBool;
                    // usedBool starts false for each overload, so every candidate gets its own
                    // true-then-false sequence.
                    usedBool = true;
                } else {
                    // Any other parameter type must be built by tryBuildConfig; if it can't be, ok
                    // turns false, the loop stops and this overload is skipped.
                    Object cfg = tryBuildConfig(c);
                    if (cfg == null) {
                        ok = false;
                    } else {
                        args[i] = cfg;
                    }
                }
            }
            if (!ok) continue;
            // An exception thrown here propagates to onAddPacks. A non-Pack result, such as null,
            // moves on to the next overload.
            Object result = m.invoke(null, args);
            if (result instanceof Pack pack) return pack;
        }
        return null;
    }

    /**
     * Uses the first public constructor taking (Path) or (Path, boolean), passing false for the
     * flag. getConstructors has no fixed order, so if both forms exist either may be picked.
     */
    private static Object createSupplier(Path root) throws Exception {
        for (Constructor<?> c : PathPackResources.PathResourcesSupplier.class.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 1 && p[0] == Path.class) {
                return c.newInstance(root);
            }
            if (p.length == 2 && p[0] == Path.class && p[1] == boolean.class) {
                return c.newInstance(root, false);
            }
        }
        return null;
    }

    /**
     * (boolean, Pack.Position, boolean) kuruculu siniftan (true, TOP, false)
     * yapilandirmasini olusturmaya calisir; basarisiz olursa null doner.
     */
    private static Object tryBuildConfig(Class<?> configClass) {
        try {
            // Only public constructors are considered.
            for (Constructor<?> c : configClass.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 3
                        && p[0] == boolean.class
                        && p[1] == Pack.Position.class
                        && p[2] == boolean.class) {
                    return c.newInstance(true, Pack.Position.TOP, false);
                }
            }
        } catch (Exception ignored) {
        }
        // A constructor that throws is treated like a missing one: null is returned and the caller
        // skips that overload.
        return null;
    }
}
