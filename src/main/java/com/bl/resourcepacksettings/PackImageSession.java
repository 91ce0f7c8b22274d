package com.bl.resourcepacksettings;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3288;
import net.minecraft.class_7367;

/**
 * Lazy access to the files of one resource pack.
 *
 * <p>Images decode and upload their preview textures only when first requested; other files are listed
 * without previews.
 */
@Environment(EnvType.CLIENT)
public final class PackImageSession implements AutoCloseable {

    /** Images larger than this on either side get no preview. */
    private static final int MAX_PREVIEW_DIMENSION = 2048;

    /** Top-level directories listed in every namespace of the pack. */
    private static final List<String> SCAN_ROOTS = List.of(
            "textures", "font", "optifine", "mcpatcher", "models", "blockstates",
            "sounds", "lang", "texts", "particles", "shaders", "post_effect",
            "atlases", "items", "equipment", "waypoint_style");

    /** Files directly in a namespace root, which the directory listing does not reach. */
    private static final List<String> ROOT_FILES = List.of(
            "sounds.json", "gpu_warnlist.json", "regional_compliances.json");

    /** Negative cache entry so failing files are not decoded twice. */
    private static final Thumbnail FAILED = new Thumbnail(null, 0, 0);

    /** A resource id with an optional namespace. */
    private static final Pattern RESOURCE_ID = Pattern.compile("(?:[a-z0-9_.-]+:)?[a-z0-9_./-]+");

    /**
     * A JSON file is treated as an index when it names more than this many distinct pack files.
     * Such files link to unrelated files and would only add noise.
     */
    private static final int MAX_RELATED_PER_JSON = 10;

    /**
     * These five are assigned before the reference-graph thread starts at the end of the
     * constructor, so that thread sees them filled.
     */
    private final String packId;
    private final class_3262 resources;
    private final List<PackImage> images;
    private final List<PackImage> others;
    /**
     * Holds both images and others, so reference lookups only link to files listed in this
     * session.
     */
    private final Map<class_2960, PackImage> byId = new HashMap<>();

    /**
     * These maps and the texture counter have no locking, unlike the two graph maps that the
     * background thread writes.
     */
    private final Map<class_2960, Thumbnail> thumbnails = new HashMap<>();
    private final Map<class_2960, Boolean> fallbackCache = new HashMap<>();
    /** JSON id to the files it references, built in the background. */
    private final Map<class_2960, Set<class_2960>> references = new ConcurrentHashMap<>();
    /** Inverse index: file id to the JSON files that reference it. */
    private final Map<class_2960, Set<class_2960>> referencedBy = new ConcurrentHashMap<>();
    /**
     * Counted down exactly once, in the finally of buildReferenceGraph, even when the build throws
     * or stops early on close.
     */
    private final CountDownLatch graphReady = new CountDownLatch(1);
    /**
     * Written by close and read by the background builder, hence volatile.
     */
    private volatile boolean closed;
    private int nextTextureIndex;

    private PackImageSession(String packId, class_3262 resources, List<PackImage> images, List<PackImage> others) {
        this.packId = packId;
        this.resources = resources;
        this.images = images;
        this.others = others;
        for (PackImage file : images) byId.put(file.id(), file);
        for (PackImage file : others) byId.put(file.id(), file);
        Thread graphBuilder = new Thread(this::buildReferenceGraph, "rps-reference-graph");
        // A daemon thread, so an unfinished scan never keeps the JVM from exiting.
        graphBuilder.setDaemon(true);
        graphBuilder.start();
    }

    /** One resource pack file reachable for display. */
    @Environment(EnvType.CLIENT)
    public record PackImage(class_2960 id, String fileName, String path) {
    }

    /**
     * Opens the pack and lists its client files. Returns null (after logging) when the pack cannot be
     * opened or listed.
     */
    public static PackImageSession open(class_3288 pack) {
        class_3262 resources;
        try {
            // Render from the original pack, not from the wrapper applied by this mod, otherwise the
            // hidden textures would disappear from their own preview.
            resources = FilteredPackResources.unwrap(pack.method_14458());
        } catch (Exception e) {
            ResourcePackSettingsClient.LOGGER.error("Could not open pack {}", pack.method_14463(), e);
            return null;
        }

        // seen drops an id listed twice, so each file ends up in exactly one of images, others or
        // mcmetas.
        Set<class_2960> seen = new HashSet<>();
        Set<class_2960> pngIds = new HashSet<>();
        List<PackImage> images = new ArrayList<>();
        List<PackImage> others = new ArrayList<>();
        List<class_2960> mcmetas = new ArrayList<>();
        try {
            for (String namespace : resources.method_14406(class_3264.field_14188)) {
                for (String root : SCAN_ROOTS) {
                    resources.method_14408(class_3264.field_14188, namespace, root, (id, supplier) -> {
                        if (!seen.add(id)) return; // already listed
                        String path = id.method_12832();
                        if (path.endsWith(".png")) {
                            pngIds.add(id);
                            images.add(new PackImage(id, fileNameOf(id), path));
                        } else if (path.endsWith(".mcmeta")) {
                            mcmetas.add(id);
                        } else {
                            others.add(new PackImage(id, lastSegment(path), path));
                        }
                    });
                }

                // seen.add runs before the probe, so a root file is probed at most once per id.
                for (String rootFile : ROOT_FILES) {
                    class_2960 id = class_2960.method_43902(namespace, rootFile);
                    if (id != null && seen.add(id) && resources.method_14405(class_3264.field_14188, id) != null) {
                        others.add(new PackImage(id, rootFile, rootFile));
                    }
                }
            }
        } catch (Exception e) {
            ResourcePackSettingsClient.LOGGER.error("Could not list files in pack {}", pack.method_14463(), e);
            // On a listing failure the opened resources are released here, and the caller gets
            // null with nothing to close.
            resources.close();
            return null;
        }

        // A metadata file is listed on its own only when the pack has no matching texture.
        for (class_2960 mcmeta : mcmetas) {
            // Example: textures/a.png.mcmeta gives base textures/a.png. It is skipped when that
            // png was listed, and listed when the base id is null or has no png.
            String base = mcmeta.method_12832().substring(0, mcmeta.method_12832().length() - ".mcmeta".length());
            class_2960 baseId = class_2960.method_43902(mcmeta.method_12836(), base);
            if (baseId != null && pngIds.contains(baseId)) continue; // belongs to a listed texture
            others.add(new PackImage(mcmeta, lastSegment(mcmeta.method_12832()), mcmeta.method_12832()));
        }

        // Sort by path, then by namespace.
        Comparator<PackImage> order = Comparator
                .comparing(PackImage::path)
                .thenComparing(file -> file.id().method_12836());
        images.sort(order);
        others.sort(order);
        return new PackImageSession(pack.method_14463(), resources, images, others);
    }

    private static String lastSegment(String path) {
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    private static String fileNameOf(class_2960 id) {
        String path = id.method_12832();
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        // Example: textures/gui/icons.png gives icons. A name without .png is returned whole.
        return name.endsWith(".png") ? name.substring(0, name.length() - ".png".length()) : name;
    }

    public String packId() {
        return packId;
    }

    public List<PackImage> images() {
        return images;
    }

    public List<PackImage> others() {
        return others;
    }

    public PackImage byId(class_2960 id) {
        return byId.get(id);
    }

    /** Files referencing or referenced by this one, waiting for the graph up to its deadline. */
    public Set<class_2960> relatedTo(class_2960 id) {
        // This may return after the timeout with the graph still incomplete. The answer then
        // covers only the files scanned so far.
        awaitGraph();
        return union(references.get(id), referencedBy.get(id));
    }

    /** Non-blocking variant; empty while the reference graph is still being built. */
    public Set<class_2960> relatedToNow(class_2960 id) {
        if (graphReady.getCount() > 0) return Set.of();
        return union(references.get(id), referencedBy.get(id));
    }

    /** Files named inside this file, waiting for the graph up to its deadline. */
    public Set<class_2960> referencesOf(class_2960 id) {
        awaitGraph();
        return union(references.get(id), null);
    }

    /** JSON files that name this file, waiting for the graph up to its deadline. */
    public Set<class_2960> referencersOf(class_2960 id) {
        awaitGraph();
        return union(referencedBy.get(id), null);
    }

    /** Non-blocking variant; empty while the reference graph is still being built. */
    public Set<class_2960> referencersOfNow(class_2960 id) {
        if (graphReady.getCount() > 0) return Set.of();
        return union(referencedBy.get(id), null);
    }

    /** Whether the background reference scan finished. */
    public boolean isGraphReady() {
        return graphReady.getCount() == 0;
    }

    private void awaitGraph() {
        try {
            // Bounded wait so a slow graph build cannot hang the caller.
            graphReady.await(1500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The caller then gets whatever edges exist.
            Thread.currentThread().interrupt();
        }
    }

    private static Set<class_2960> union(Set<class_2960> a, Set<class_2960> b) {
        // The both-null case returns an immutable empty set; every other case returns a new
        // mutable set.
        if (a == null && b == null) return Set.of();
        Set<class_2960> out = new HashSet<>();
        if (a != null) out.addAll(a);
        if (b != null) out.addAll(b);
        return out;
    }

    /**
     * Parses every JSON file once and records which pack files it names. Runs on a background
     * thread so opening a pack never waits for it; files that fail to parse only lose their edges.
     */
    private void buildReferenceGraph() {
        try {
            for (PackImage json : others) {
                // Checked once per file, so close stops the scan between files; a file already
                // being parsed still finishes.
                if (closed) return;
                if (!json.path().endsWith(".json")) continue;
                Set<class_2960> refs = new HashSet<>();
                collectReferences(json, refs);
                // Files naming too many distinct pack files are indexes and would drown out
                // the specific relationships worth following.
                if (!refs.isEmpty() && refs.size() <= MAX_RELATED_PER_JSON) {
                    for (class_2960 ref : refs) {
                        references.computeIfAbsent(json.id(), k -> ConcurrentHashMap.newKeySet()).add(ref);
                        referencedBy.computeIfAbsent(ref, k -> ConcurrentHashMap.newKeySet()).add(json.id());
                    }
                }
            }
        } catch (Throwable t) {
            // Errors are logged rather than escaping the thread, and the finally still releases
            // any waiters.
            ResourcePackSettingsClient.LOGGER.error("Reference graph build failed for {}", packId, t);
        } finally {
            graphReady.countDown();
        }
    }

    private void collectReferences(PackImage json, Set<class_2960> out) {
        // This reads the unwrapped pack, so hidden files still contribute edges.
        class_7367<InputStream> supplier = resources.method_14405(class_3264.field_14188, json.id());
        if (supplier == null) return;
        try (Reader reader = new InputStreamReader(supplier.get(), StandardCharsets.UTF_8)) {
            walkJson(JsonParser.parseReader(reader), json.id(), out);
        } catch (Exception e) {
            // Files that fail to parse or read simply contribute no edges.
        }
    }

    private void walkJson(JsonElement element, class_2960 jsonId, Set<class_2960> out) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> walkJson(entry.getValue(), jsonId, out));
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(item -> walkJson(item, jsonId, out));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            addReferenceCandidates(element.getAsString(), jsonId, out);
        }
    }

    private void addReferenceCandidates(String value, class_2960 jsonId, Set<class_2960> out) {
        // Tags with a leading #, strings over 200 chars and anything not shaped like a resource id
        // are skipped, which keeps most free text out.
        if (value.isEmpty() || value.startsWith("#") || value.length() > 200 || !RESOURCE_ID.matcher(value).matches()) return;

        int colon = value.indexOf(':');
        String path = colon >= 0 ? value.substring(colon + 1) : value;
        // Without a namespace, both minecraft and the JSON file's own namespace are tried.
        // Example: "block/stone" inside pack:models/x.json tries minecraft:block/stone,
        // minecraft:textures/block/stone.png, minecraft:models/block/stone.json and
        // minecraft:sounds/block/stone.ogg, then the same four paths under pack.
        String[] namespaces = colon >= 0 ? new String[] { value.substring(0, colon) } : new String[] { "minecraft", jsonId.method_12836() };

        for (String namespace : namespaces) {
            // Try the value as given and as a texture, model or sound path.
            addIfInPack(namespace, path, jsonId, out);
            addIfInPack(namespace, path.endsWith(".png") ? "textures/" + path : "textures/" + path + ".png",
                    jsonId, out);
            addIfInPack(namespace, path.endsWith(".json") ? "models/" + path : "models/" + path + ".json", jsonId, out);
            addIfInPack(namespace, path.endsWith(".ogg") ? "sounds/" + path : "sounds/" + path + ".ogg", jsonId, out);
        }
    }

    private void addIfInPack(String namespace, String path, class_2960 jsonId, Set<class_2960> out) {
        class_2960 id = class_2960.method_43902(namespace, path);
        // A file never references itself, and only ids listed in this session count.
        if (id != null && !id.equals(jsonId) && byId.containsKey(id)) out.add(id);
    }

    /**
     * True when hiding this file would reveal something underneath: another pack provides the same
     * path, including the built-in pack. Lookup failures count as having a fallback.
     */
    public boolean hasFallbackProvider(PackImage file) {
        // Cached for the session's lifetime, so a pack added or removed later is not reflected
        // here. Any result whose method_14480 differs from packId counts as a fallback.
        return fallbackCache.computeIfAbsent(file.id(), id -> {
            try {
                return class_310.method_1551().method_1478().method_14489(id).stream()
                        .anyMatch(resource -> !packId.equals(resource.method_14480()));
            } catch (Exception e) {
                return true; // unknown means showing something is the safer guess
            }
        });
    }

    /**
     * Decodes and uploads the image as a dynamic texture on first use; null when that failed.
     * Must run on the render thread.
     */
    public class_2960 previewTexture(PackImage image) {
        // FAILED is cached too, so a broken or oversized image is decoded at most once per
        // session.
        Thumbnail thumbnail = thumbnails.get(image.id());
        if (thumbnail == null) {
            thumbnail = decode(image);
            thumbnails.put(image.id(), thumbnail);
        }
        return thumbnail.texture();
    }

    /** Pixel size of a previewed image, 0 when it failed or was not decoded yet. Only valid after {@link #previewTexture}. */
    public int previewWidth(PackImage image) {
        Thumbnail thumbnail = thumbnails.get(image.id());
        return thumbnail == null ? 0 : thumbnail.width();
    }

    public int previewHeight(PackImage image) {
        Thumbnail thumbnail = thumbnails.get(image.id());
        return thumbnail == null ? 0 : thumbnail.height();
    }

    private Thumbnail decode(PackImage image) {
        // After a successful decode, each failure path closes the image. On success the image is
        // handed to the class_1043 and not closed here.
        class_7367<InputStream> supplier = resources.method_14405(class_3264.field_14188, image.id());
        if (supplier == null) return FAILED;

        class_1011 nativeImage;
        try (InputStream in = supplier.get()) {
            nativeImage = class_1011.method_4309(in);
        } catch (Exception e) {
            return FAILED; // not a readable image
        }
        // Example: 4096x16 is refused, while 2048x2048 is accepted.
        if (nativeImage.method_4307() > MAX_PREVIEW_DIMENSION || nativeImage.method_4323() > MAX_PREVIEW_DIMENSION) {
            nativeImage.close();
            return FAILED;
        }

        // The index is taken before the upload, so a failed upload leaves a gap in the numbering.
        // Ids are unique only within this session.
        class_2960 texture = class_2960.method_60655(ResourcePackSettingsClient.MOD_ID, "preview/" + nextTextureIndex++);
        try {
            String name = texture.toString().toLowerCase(Locale.ROOT);
            class_310.method_1551().method_1531().method_4616(texture, new class_1043(() -> name, nativeImage));
        } catch (Exception e) {
            nativeImage.close();
            return FAILED;
        }
        return new Thumbnail(texture, nativeImage.method_4307(), nativeImage.method_4323());
    }

    /** Unregisters every preview texture and releases the pack. Must run on the render thread. */
    @Override
    public void close() {
        // Set first so the background scan stops before its next file.
        closed = true;
        for (Thumbnail thumbnail : thumbnails.values()) {
            // FAILED entries hold no texture, so only successful previews are unregistered.
            if (thumbnail.texture() != null) {
                class_310.method_1551().method_1531().method_4615(thumbnail.texture());
            }
        }
        thumbnails.clear();
        resources.close();
    }

    /** @param texture null when decoding failed */
    @Environment(EnvType.CLIENT)
    private record Thumbnail(class_2960 texture, int width, int height) {
    }
}
