/*
 * Builds the scrolling list on the pack settings screen, made of two row kinds: category headers
 * and file rows. The list holds no settings state. Each row asks the owning screen and its session
 * for ON/OFF, status and preview data every time it renders or narrates, so a toggle shows up as
 * soon as the screen changes its state. Clicks go back to the screen: header clicks call
 * toggleCategory, file clicks call toggle or openRelatedFiles. The screen then rebuilds the list
 * through setRows, which gives each row kind its own height. File rows also get a short kind tag
 * from their path, using registry lookups that strip underscore suffixes until a name matches.
 */
package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_1291;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** File-selection list with collapsible category headers. Each file row has a
 *  preview box and an ON/OFF toggle on the right (click the row to toggle). */
@Environment(EnvType.CLIENT)
public class ImageEntryList extends class_4280<ImageEntryList.Row> {
    /**
     * Fits a 32 px preview drawn at y+1 with a 1 px border (y to y+34), plus the name and path
     * lines at y+6 and y+19.
     */
    private static final int FILE_ROW_HEIGHT = 38;
    private static final int HEADER_ROW_HEIGHT = 22;
    private static final int PREVIEW_SIZE = 32;
    private static final int TOGGLE_WIDTH = 40;
    private static final int TOGGLE_HEIGHT = 16;
    private static final int LINK_SIZE = 16;
    /**
     * All colors are ARGB with alpha in the top byte; alpha is nonzero in every one, so none of
     * them equals 0, the "no status" sentinel used by statusColor.
     */
    private static final int COLOR_NAME = 0xFFFFFFFF;
    private static final int COLOR_NAME_OFF = 0xFF808080;
    private static final int COLOR_PATH = 0xFF808080;
    private static final int COLOR_TAG = 0xFF7FB2E5;
    private static final int COLOR_WARN = 0xFFFFC94D;
    private static final int COLOR_ERROR = 0xFFFF5555;
    private static final int COLOR_ON = 0xFF3B8C4D;
    private static final int COLOR_OFF = 0xFF8C3B3B;
    private static final int COLOR_PREVIEW_BG = 0xFF1A1A1A;
    private static final int COLOR_PREVIEW_BORDER = 0xFF4D4D4D;
    /**
     * Alpha 0xB0 makes this a partly transparent dark layer, drawn over a preview to dim it when
     * the file is OFF.
     */
    private static final int COLOR_OFF_VEIL = 0xB0101010;
    private static final int COLOR_HEADER_BG = 0xFF262626;
    private static final int COLOR_HEADER_BG_HOVER = 0xFF333333;
    private static final int COLOR_HEADER_BORDER = 0xFF555555;
    /**
     * Non-static inner rows reach this back-reference for every state query and click callback.
     */
    private final PackImageSettingsScreen screen;

    /**
     * FILE_ROW_HEIGHT is only the default here; setRows gives each row its own height.
     */
    public ImageEntryList(class_310 minecraft, PackImageSettingsScreen screen, int width, int height, int y) {
        super(minecraft, width, height, y, FILE_ROW_HEIGHT);
        this.screen = screen;
    }

    /** Replaces the rows wholesale, keeping the scroll position. */
    public void setRows(List<Row> rows) {
        // Read before the entries are cleared and applied again after the new rows are added, so a
        // rebuild after a toggle leaves the view where it was.
        double scroll = this.method_44387();
        this.method_25339();
        for (Row row : rows) {
            // Any row that is not a HeaderRow, FileRow included, gets the 38 px height.
            this.method_73370(row, row instanceof HeaderRow ? HEADER_ROW_HEIGHT : FILE_ROW_HEIGHT);
        }
        this.method_44382(scroll);
    }

    /** Builds a category header row (▶/▼, clicking toggles). */
    public HeaderRow headerRow(PackImageSettingsScreen.Category category, int count, boolean expanded) {
        return new HeaderRow(category, count, expanded);
    }

    /** Scrolls to and highlights the row for the file. */
    public boolean focusFile(class_2960 id) {
        // Linear scan in list order; header rows are skipped and the first FileRow with an equal
        // id wins. If none matches, nothing is selected or scrolled and false is returned.
        for (Row row : this.method_25396()) {
            if (row instanceof FileRow fileRow && fileRow.file().id().equals(id)) {
                this.method_25313(fileRow);
                this.method_25324(fileRow);
                return true;
            }
        }
        return false;
    }

    /**
     * The image flag chooses a texture preview or an extension box, an "applies to" tag or a
     * category tag, and whether the no-fallback warning can appear.
     */
    public FileRow fileRow(PackImageSession.PackImage file, boolean image) {
        return new FileRow(file, image);
    }

    @Override
    public int method_25322() {
        // List width minus small side margins, capped at 340.
        return Math.min(this.method_25368() - 20, 340);
    }

    /**
     * Shared by header toggles, file toggles and the related-files button, always at pitch 1.0.
     */
    private static void clickSound() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    /**
     * Tries the full base name, then cuts the last "_segment" until the registry holds that id.
     * For example "oak_door_bottom" tries "oak_door_bottom", then "oak_door", then "oak", and
     * returns null once no underscore is left past index 0. A candidate that makes no valid id is
     * skipped, and stripping goes on.
     */
    private static <T> String registryName(class_2378<T> registry, String namespace, String base,
                                           Function<T, class_2561> name) {
        for (String candidate = base; ; ) {
            class_2960 id = class_2960.method_43902(namespace, candidate);
            if (id != null && registry.method_10250(id)) {
                return name.apply(registry.method_63535(id)).getString();
            }
            int underscore = candidate.lastIndexOf('_');
            if (underscore <= 0) {
                return null;
            }
            candidate = candidate.substring(0, underscore);
        }
    }

    @Override
    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Common base so one list can hold both kinds; setRows and focusFile tell them apart with
     * instanceof.
     */
    @Environment(EnvType.CLIENT)
    public static abstract class Row extends class_4280.class_4281<Row> {
    }

    @Environment(EnvType.CLIENT)
    public class HeaderRow extends Row {
        private final PackImageSettingsScreen.Category category;
        private final int count;
        private final boolean expanded;

        HeaderRow(PackImageSettingsScreen.Category category, int count, boolean expanded) {
            this.category = category;
            this.count = count;
            this.expanded = expanded;
        }

        private String label() {
            // For example, an expanded category with 12 files reads "▼ <label> (12)"; the same
            // text is used for narration.
            return (expanded ? "▼ " : "▶ ") + screen.categoryLabel(category).getString() + " (" + count + ")";
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(label());
        }

        @Override
        public boolean method_25402(class_11909 event, boolean doubleClick) {
            // Only button 0 toggles; other buttons return false, so the event is not consumed by
            // this row.
            if (event.method_74245() == 0) {
                screen.toggleCategory(category);
                clickSound();
                return true;
            }
            return false;
        }

        @Override
        public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int x = this.method_73380();
            int y = this.method_73382();
            int right = this.method_73389();
            int bottom = this.method_73386();
            // The background reaches 2 px past the row's left and right edges and 1 px above and
            // below, so it looks like a full-width bar; a 1 px border line follows along the
            // bottom edge.
            graphics.method_25294(x - 2, y - 1, right + 2, bottom + 1, hovered ? COLOR_HEADER_BG_HOVER : COLOR_HEADER_BG);
            graphics.method_25294(x - 2, bottom, right + 2, bottom + 1, COLOR_HEADER_BORDER);
            // Centers 8 px of text vertically: for a 22 px header row, (22 - 8) / 2 = 7 px down.
            graphics.method_25303(class_310.method_1551().field_1772, label(), x + 4, y + (this.method_73384() - 8) / 2, COLOR_NAME);
        }
    }

    @Environment(EnvType.CLIENT)
    public class FileRow extends Row {
        private final PackImageSession.PackImage file;
        private final boolean image;

        FileRow(PackImageSession.PackImage file, boolean image) {
            this.file = file;
            this.image = image;
        }

        PackImageSession.PackImage file() {
            return this.file;
        }

        /** True when the file has related files. */
        private boolean hasRelated() {
            // A null session counts as having no related files, which hides the ⇄ button and turns
            // off its click area.
            PackImageSession session = screen.session();
            return session != null && !session.relatedToNow(this.file.id()).isEmpty();
        }

        /**
         * True when this file is in a risky state right now: it is OFF with no
         * fallback provider, but at least one active file still references it.
         * Shown as a red warning.
         */
        private boolean isErrorCause(boolean enabled) {
            // An ON row returns at once, so the session is not queried for enabled files.
            if (enabled) {
                return false;
            }
            PackImageSession session = screen.session();
            if (session == null || session.hasFallbackProvider(this.file)) {
                return false;
            }
            // Stops at the first referencer the screen reports as enabled; unknown or disabled
            // referencers do not count.
            for (class_2960 referencer : session.referencersOfNow(this.file.id())) {
                if (screen.isEnabledId(referencer)) {
                    return true;
                }
            }
            return false;
        }

        /** True when some related file is currently ON. */
        private boolean anyRelatedOn() {
            PackImageSession session = screen.session();
            if (session == null) {
                return false;
            }
            for (class_2960 related : session.relatedToNow(this.file.id())) {
                if (screen.isEnabledId(related)) {
                    return true;
                }
            }
            return false;
        }

        /** Status color: error (OFF while still referenced by an active file),
         *  warn (OFF while a related file is ON), or 0 when nothing applies. */
        private int statusColor(boolean enabled) {
            // Error takes precedence over warn: a file that is both still referenced and has an ON
            // related file shows red.
            if (isErrorCause(enabled)) {
                return COLOR_ERROR;
            }
            if (!enabled && anyRelatedOn()) {
                return COLOR_WARN;
            }
            return 0;
        }

        /** Right-edge related-files (⇄) button rect. */
        private int linkX() {
            // The button sits 4 px left of the toggle (which starts at right - 42). With right =
            // 300 it covers x 238–254, and the toggle covers 258–298.
            return method_73389() - TOGGLE_WIDTH - 2 - 4 - LINK_SIZE;
        }

        private int linkY() {
            // Works out to y + 9, the same top as the toggle, so both are centered on the 32 px
            // preview.
            return method_73382() + (PREVIEW_SIZE - LINK_SIZE) / 2 + 1;
        }

        private boolean isOverLink(double mouseX, double mouseY) {
            int x = linkX();
            int y = linkY();
            // The bounds are half-open, and the hit test is false whenever there are no related
            // files, so a click there falls through to toggling.
            return hasRelated() && mouseX >= x && mouseX < x + LINK_SIZE && mouseY >= y && mouseY < y + LINK_SIZE;
        }

        @Override
        public class_2561 method_37006() {
            boolean enabled = screen.isEnabled(this.file);
            String tag = tagText();
            int status = statusColor(enabled);
            String statusText = status == COLOR_ERROR
                    ? ", " + Lang.str("causing an error", "エラーの原因")
                    : status == COLOR_WARN ? ", " + Lang.str("may not display as intended", "正しく表示されない可能性") : "";
            return class_2561.method_43470(
                    file.fileName() + ", " + (tag.isEmpty() ? "" : tag + ", ")
                            + (enabled ? Lang.str("on", "オン") : Lang.str("off", "オフ")) + statusText
                            + (showWarning() ? ", " + warningText() : ""));
        }

        private String tagText() {
            return tagFor(this.file, this.image);
        }

        /** Short kind label shown next to the name: what an image applies to,
         *  or the category of any other file. */
        public static String tagFor(PackImageSession.PackImage file, boolean image) {
            // Static, so it can be called without a row instance.
            return image ? appliesToTag(file) : categoryTag(file);
        }

        private static String appliesToTag(PackImageSession.PackImage file) {
            String path = file.path();
            String namespace = file.id().method_12836();
            // The OptiFine/MCPatcher and font prefixes are checked before the textures/
            // requirement, so those files get a tag even outside textures/.
            if (path.startsWith("optifine/") || path.startsWith("mcpatcher/")) {
                return "OptiFine";
            }
            if (path.startsWith("font/")) {
                return Lang.str("Font", "フォント");
            }
            if (!path.startsWith("textures/")) {
                return "";
            }
            // Needs at least a directory and a file after "textures/"; a file directly in
            // textures/ gets no tag.
            String[] parts = path.substring("textures/".length()).split("/");
            if (parts.length < 2) {
                return "";
            }
            String dir = parts[0];
            String base = file.fileName();
            return switch (dir) {
                case "block" -> {
                    // Base name first, then progressively shorter (strip _suffix),
                    // so variants like _1 or _forward resolve to the block name.
                    String name = registryName(class_7923.field_41175, namespace, base, class_2248::method_9518);
                    if (name == null) name = registryName(class_7923.field_41178, namespace, base, class_1792::method_63680);
                    yield name != null ? name : Lang.str("Block", "ブロック");
                }
                case "item" -> {
                    String name = registryName(class_7923.field_41178, namespace, base, class_1792::method_63680);
                    if (name == null) name = registryName(class_7923.field_41175, namespace, base, class_2248::method_9518);
                    yield name != null ? name : Lang.str("Item", "アイテム");
                }
                case "entity" -> {
                    // e.g. "entity/slime/slime" → the path spells the entity.
                    for (int i = parts.length - 1; i >= 1; i--) {
                        String candidate = i == parts.length - 1 ? base : parts[i];
                        String name = registryName(class_7923.field_41177, namespace, candidate, class_1299::method_5897);
                        if (name != null) {
                            yield name;
                        }
                    }
                    yield Lang.str("Entity", "エンティティ");
                }
                case "gui" -> "GUI";
                case "particle" -> Lang.str("Particle", "パーティクル");
                case "map" -> Lang.str("Map", "地図");
                case "painting" -> Lang.str("Painting", "絵画");
                case "mob_effect" -> {
                    String name = registryName(class_7923.field_41174, namespace, base, class_1291::method_5560);
                    yield name != null ? name : Lang.str("Effect", "エフェクト");
                }
                case "effect" -> Lang.str("Screen effect", "画面効果");
                case "misc" -> Lang.str("Screen overlay", "画面効果");
                case "environment" -> Lang.str("Sky & weather", "空・天候");
                case "colormap" -> Lang.str("Colormap", "色マップ");
                case "models", "trims", "armor" -> Lang.str("Armor", "防具");
                // Unknown texture folders give an empty tag, which callers treat as "show no tag".
                default -> "";
            };
        }

        /** Location-based category tag for non-image files. "Other" is the
         *  last resort. */
        private static String categoryTag(PackImageSession.PackImage file) {
            String path = file.path();
            // Extension checks come before the folder check, so an .mcmeta under textures/ is
            // tagged Animation, not Texture extra.
            if (path.endsWith(".mcmeta")) return Lang.str("Animation", "アニメ定義");
            if (path.endsWith(".properties")) return Lang.str("OptiFine", "OptiFine設定");
            // Exact match, so only a sounds.json at the root gets this tag; nested ones fall
            // through to the folder switch.
            if (path.equals("sounds.json")) return Lang.str("Sound map", "音の割り当て");
            int slash = path.indexOf('/');
            // A path with no slash gets an empty top folder and lands in the "Other" default.
            String top = slash < 0 ? "" : path.substring(0, slash);
            return switch (top) {
                case "textures" -> Lang.str("Texture extra", "テクスチャ関連");
                case "models" -> Lang.str("Model", "モデル");
                case "blockstates" -> Lang.str("Blockstate", "ブロック状態");
                case "items" -> Lang.str("Item model", "アイテム表示");
                case "atlases" -> Lang.str("Atlas", "アトラス");
                case "equipment" -> Lang.str("Equipment", "装備表示");
                case "lang" -> Lang.str("Language", "翻訳");
                case "particles" -> Lang.str("Particle", "パーティクル");
                case "waypoint_style" -> Lang.str("Waypoint", "ウェイポイント");
                case "font" -> Lang.str("Font", "フォント");
                case "texts" -> Lang.str("Text", "テキスト");
                case "sounds" -> Lang.str("Sound", "音");
                case "optifine", "mcpatcher" -> "OptiFine";
                case "shaders", "post_effect" -> Lang.str("Shader", "シェーダー");
                default -> Lang.str("Other", "その他");
            };
        }

        @Override
        public boolean method_25402(class_11909 event, boolean doubleClick) {
            // Only button 0 acts; any other button returns false.
            if (event.method_74245() != 0) {
                return false;
            }
            // The link area is tested first, so a click on ⇄ opens the related files and does not
            // toggle. A click anywhere else on the row, the ON/OFF box included, toggles the file.
            if (isOverLink(event.comp_4798(), event.comp_4799())) {
                clickSound();
                screen.openRelatedFiles(this.file);
                return true;
            }
            screen.toggle(this.file);
            clickSound();
            return true;
        }

        /** True for an image with no fallback provider, which may look broken
         *  when turned OFF. */
        private boolean showWarning() {
            PackImageSession session = screen.session();
            // Depends only on being an image with no fallback, not on the current ON/OFF state, so
            // ON rows show the "!" too.
            return this.image && session != null && !session.hasFallbackProvider(this.file);
        }

        private String warningText() {
            return Lang.str("No replacement below: may look broken when OFF", "下に代替なし: OFFにすると欠損表示になる場合があります");
        }

        @Override
        public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int x = this.method_73380();
            int y = this.method_73382();
            boolean enabled = screen.isEnabled(this.file);

            // Status band behind the whole row: red = this file is OFF while an
            // active file still references it, yellow = OFF while a related file is ON.
            int status = statusColor(enabled);
            if (status != 0) {
                int left = x - 2;
                int top = y - 1;
                int right = this.method_73389() + 2;
                int bottom = this.method_73386() + 1;
                // Keeps the status RGB and sets alpha to 0x40 for a faint fill, for example
                // 0xFFFF5555 becomes 0x40FF5555. The next call draws with the opaque color and
                // takes width and height in place of corner coordinates.
                graphics.method_25294(left, top, right, bottom, (status & 0x00FFFFFF) | 0x40000000);
                graphics.method_73198(left, top, right - left, bottom - top, status);
            }

            // Images get a bordered preview; other files show their extension.
            if (this.image) {
                renderPreview(graphics, x + 2, y + 1, enabled);
            } else {
                renderExtensionBox(graphics, x + 2, y + 1, enabled);
            }

            boolean warned = showWarning();
            boolean linked = hasRelated();
            int textX = x + 2 + PREVIEW_SIZE + 6;
            // Reserves the toggle plus margins, 20 px more for ⇄ and 12 for "!". For example,
            // right = 300 with both shown gives 300 - 48 - 20 - 12 = 220.
            int textRight = this.method_73389() - TOGGLE_WIDTH - 8 - (linked ? LINK_SIZE + 4 : 0) - (warned ? 12 : 0);
            // Kept at 20 px or more so very narrow rows still show a few truncated characters.
            int textWidth = Math.max(20, textRight - textX);
            class_327 font = class_310.method_1551().field_1772;
            String shownName = font.method_27523(file.fileName(), textWidth);
            // A status color overrides the plain ON/OFF name color.
            graphics.method_25303(font, shownName, textX, y + 6, status != 0 ? status : enabled ? COLOR_NAME : COLOR_NAME_OFF);
            // Kind tag right after the name: you look here to see what it applies to.
            String tag = tagText();
            if (!tag.isEmpty()) {
                // Placed 6 px after the width of the already-truncated name, and drawn only when
                // more than 12 px are left, cut to fit that room.
                int tagX = textX + font.method_1727(shownName) + 6;
                int room = textRight - tagX;
                if (room > 12) {
                    graphics.method_25303(font, font.method_27523("[" + tag + "]", room), tagX, y + 6, COLOR_TAG);
                }
            }
            if (warned && hovered) {
                // A hovered warned row shows the warning in place of the path.
                graphics.method_25303(font, font.method_27523(warningText(), textWidth), textX, y + 19, COLOR_WARN);
            } else {
                graphics.method_25303(font, font.method_27523(file.path(), textWidth), textX, y + 19, COLOR_PATH);
            }

            // Starts 2 px in from the row's right edge; renderToggle draws its 1 px border just
            // outside this.
            int toggleX = this.method_73389() - TOGGLE_WIDTH - 2;
            int toggleY = y + (PREVIEW_SIZE - TOGGLE_HEIGHT) / 2 + 1;
            if (linked) {
                renderLinkButton(graphics, mouseX, mouseY);
            }
            if (warned) {
                // Sits 9 px left of the ⇄ button when present, otherwise left of the toggle,
                // inside the 12 px reserved in textRight.
                graphics.method_25303(font, "!", (linked ? linkX() : toggleX) - 9, toggleY + 4, COLOR_WARN);
            }
            renderToggle(graphics, toggleX, toggleY, enabled, hovered);
        }

        private void renderPreview(class_332 graphics, int x, int y, boolean enabled) {
            graphics.method_25294(x - 1, y - 1, x + PREVIEW_SIZE + 1, y + PREVIEW_SIZE + 1, COLOR_PREVIEW_BORDER);
            graphics.method_25294(x, y, x + PREVIEW_SIZE, y + PREVIEW_SIZE, COLOR_PREVIEW_BG);

            PackImageSession session = screen.session();
            class_2960 texture = session == null ? null : session.previewTexture(this.file);
            if (texture == null) {
                class_327 font = class_310.method_1551().field_1772;
                graphics.method_25300(font, "?", x + PREVIEW_SIZE / 2, y + PREVIEW_SIZE / 2 - 4, COLOR_NAME_OFF);
            } else {
                int imageWidth = session.previewWidth(this.file);
                int imageHeight = session.previewHeight(this.file);
                // Scale to fit inside the square, keeping the aspect ratio.
                float scale = Math.min((float) PREVIEW_SIZE / imageWidth, (float) PREVIEW_SIZE / imageHeight);
                // The floor of 1 px keeps extreme shapes visible: for 1x1000 the scale is 0.032,
                // so the width would truncate to 0.
                int drawWidth = Math.max(1, (int) (imageWidth * scale));
                int drawHeight = Math.max(1, (int) (imageHeight * scale));
                // The region is the whole image (u, v at 0 and size equal to texture size), so the
                // entire image is shrunk or stretched into the draw box.
                graphics.method_25302(class_10799.field_56883, texture,
                        x + (PREVIEW_SIZE - drawWidth) / 2, y + (PREVIEW_SIZE - drawHeight) / 2,
                        0.0F, 0.0F, drawWidth, drawHeight, imageWidth, imageHeight, imageWidth, imageHeight);
            }

            // The veil is drawn last so it dims the preview or "?" already painted.
            if (!enabled) {
                graphics.method_25294(x, y, x + PREVIEW_SIZE, y + PREVIEW_SIZE, COLOR_OFF_VEIL);
            }
        }

        /** Preview box for non-image files: the file's extension (.properties,
         *  .mcmeta, .json, .png ...) on the same dark card as image previews. */
        private void renderExtensionBox(class_332 graphics, int x, int y, boolean enabled) {
            graphics.method_25294(x - 1, y - 1, x + PREVIEW_SIZE + 1, y + PREVIEW_SIZE + 1, COLOR_PREVIEW_BORDER);
            graphics.method_25294(x, y, x + PREVIEW_SIZE, y + PREVIEW_SIZE, COLOR_PREVIEW_BG);
            class_327 font = class_310.method_1551().field_1772;
            graphics.method_25300(font, extensionLabel(), x + PREVIEW_SIZE / 2, y + PREVIEW_SIZE / 2 - 4,
                    enabled ? COLOR_NAME : COLOR_NAME_OFF);
            if (!enabled) {
                graphics.method_25294(x, y, x + PREVIEW_SIZE, y + PREVIEW_SIZE, COLOR_OFF_VEIL);
            }
        }

        private String extensionLabel() {
            String path = file.path();
            if (path.endsWith(".mcmeta")) return "META";
            if (path.endsWith(".properties")) return "PROP";
            int dot = path.lastIndexOf('.');
            // No dot, or a dot at the very end, gives "?".
            if (dot < 0 || dot == path.length() - 1) return "?";
            String ext = path.substring(dot + 1).toUpperCase(Locale.ROOT);
            // Long extensions are cut to 5 characters, so a made-up ".toolong" would show "TOOLO".
            return ext.length() > 5 ? ext.substring(0, 5) : ext;
        }

        private void renderLinkButton(class_332 graphics, int mouseX, int mouseY) {
            int x = linkX();
            int y = linkY();
            // Calls the same hit test as the click handler, so the highlight matches what a click
            // would do.
            boolean over = isOverLink(mouseX, mouseY);
            graphics.method_25294(x - 1, y - 1, x + LINK_SIZE + 1, y + LINK_SIZE + 1, over ? 0xFFFFFFFF : COLOR_PREVIEW_BORDER);
            graphics.method_25294(x, y, x + LINK_SIZE, y + LINK_SIZE, over ? 0xFF3A5A80 : 0xFF2B3B50);
            graphics.method_25300(class_310.method_1551().field_1772, "⇄", x + LINK_SIZE / 2, y + 4, COLOR_TAG);
        }

        private void renderToggle(class_332 graphics, int x, int y, boolean enabled, boolean hovered) {
            int background = enabled ? COLOR_ON : COLOR_OFF;
            // The white border follows the whole row's hover, not the pointer being over the box,
            // because a click anywhere on the row toggles.
            graphics.method_25294(x - 1, y - 1, x + TOGGLE_WIDTH + 1, y + TOGGLE_HEIGHT + 1, hovered ? 0xFFFFFFFF : COLOR_PREVIEW_BORDER);
            graphics.method_25294(x, y, x + TOGGLE_WIDTH, y + TOGGLE_HEIGHT, background);
            graphics.method_25300(class_310.method_1551().field_1772, enabled ? "ON" : "OFF", x + TOGGLE_WIDTH / 2, y + 4, COLOR_NAME);
        }
    }
}
