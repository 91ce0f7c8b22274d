package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;
import com.bl.resourcepacksettings.ResourcePackSettingsClient;
import com.bl.resourcepacksettings.RpsConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Switch editor for a single resource pack. Groups files under two
 * collapsible headers ("Textures" and "Other files"), both collapsed by
 * default.
 *
 * <p>Toggles flip this screen's disable set, which is persisted on Done. The
 * screen closes the session only when it is really left; handing off to one
 * of its child screens keeps it alive.
 *
 * <p>Toggling a file warns interactively (step mode): turning a file off asks
 * about each still-on file that references it, and turning a file on asks
 * about each switched-off file it references. Esc in a prompt rolls the whole
 * chain back. The "Warnings" button lists every yellow file.
 */
@Environment(EnvType.CLIENT)
public class PackImageSettingsScreen extends class_437 {

	/**
	 * Muted gray for the subtitle, the summary line and the empty-state notes.
	 */
	private static final int COLOR_SUBTITLE = 0xFFA0A0A0;

	private static final int COLOR_TEXT = 0xFFFFFFFF;

	@Environment(EnvType.CLIENT)
	public enum Category { TEXTURES, OTHERS }

	private final Set<Category> expandedCategories = EnumSet.noneOf(Category.class);

	private final class_437 parent;

	private final class_3288 pack;

	/**
	 * Working copy of the pack's switched-off files, keyed by id.toString(). Config is only
	 * touched on Done.
	 */
	private final Set<String> disabled;

	/**
	 * Immutable baseline; Done saves and reloads only when the working set differs from it.
	 */
	private final Set<String> originalDisabled;

	/**
	 * Opened once and kept across re-inits. It stays null when the pack cannot be opened, so every
	 * user guards on it.
	 */
	private PackImageSession session;

	private ImageEntryList list;

	private class_342 search;

	/**
	 * Survives re-init so the search box can be refilled. Empty means no search and no forced
	 * expansion.
	 */
	private String filter = "";

	/** One pending step on the toggle chain. */
	@Environment(EnvType.CLIENT)
	private record PromptEntry(PackImageSession.PackImage target, boolean turningOn) {}

	/** Prompts still waiting to be shown in the current chain. */
	private final Deque<PromptEntry> promptQueue = new ArrayDeque<>();

	/** Files already prompted during this toggle chain — breaks cycles. */
	private final Set<class_2960> promptSeen = new HashSet<>();

	/** Disable set when the chain started — restore point for Cancel. */
	private Set<String> chainSnapshot = Set.of();

	/** Session is handed to a child screen and must survive this one closing. */
	private boolean keepSessionOnRemove;

	/** List scroll carried across a navigation-away and back. */
	private double savedScroll = -1;

	/** Row to scroll to when the screen next initializes. */
	private class_2960 pendingFocus;

	/** Drops clicks for a moment after returning to this screen. */
	private long clickGraceUntil;

	/** Cached warnings (yellow files) under the current switches. */
	private List<PackImageSession.PackImage> currentWarnings = List.of();

	private class_4185 warnButton;

	/** Yellow files before the current change — the toast diffs against it. */
	private Set<class_2960> yellowBefore;

	/** Yellow files a completed change newly introduced; toast click opens them. */
	private List<PackImageSession.PackImage> toastFiles = List.of();

	/**
	 * Epoch millis. The toast shows only while this is in the future and toastFiles is non-empty.
	 */
	private long toastUntil;

	/**
	 * Written by render each frame the toast is drawn; the click hit test reads the last drawn
	 * rectangle.
	 */
	private int toastX;

	private int toastY;

	private int toastWidth;

	/** Whether currentWarnings reflects the session's graph once it is ready. */
	private boolean warningsSynced;

	public PackImageSettingsScreen(class_437 parent, class_3288 pack) {
		super(class_2561.method_43470(""));
		this.parent = parent;
		this.pack = pack;
		// Copied so edits stay local until Done.
		this.disabled = new HashSet<>(RpsConfig.disabledFor(pack.method_14463()));
		this.originalDisabled = Set.copyOf(disabled);
	}

	@Override
	protected void method_25426() {
		Lang.detect();
		// Init runs again each time this screen is shown after a child, so the session is opened
		// only the first time.
		if (session == null) {
			session = PackImageSession.open(pack);
		}

		// Leaves room for the header (summary at y 61) above and the buttons below. For example, a
		// height of 240 gives 240 - 136 = 104; it never drops below 20.
		list = new ImageEntryList(field_22787, this,
				field_22789, Math.max(20, field_22790 - 72 - 64), 72);
		list.method_46421(0);
		method_37063(list);

		search = new class_342(field_22793, field_22789 / 2 - 150, 38, 300, 20,
				Lang.tr("Search by file name", "\u30d5\u30a1\u30a4\u30eb\u540d\u3067\u691c\u7d22"));
		search.method_47404(Lang.tr("Search by name or type", "\u540d\u524d\u30fb\u7a2e\u985e\u3067\u691c\u7d22"));
		// Text is restored before the responder is attached, so refilling the saved filter does
		// not reset the scroll.
		search.method_1852(filter);
		search.method_1863(s -> {
			filter = s;
			refreshList();
			// A new filter changes the rows, so start from the top.
			list.method_44382(0);
		});
		method_37063(search);

		int buttonY = field_22790 - 56;
		// Bulk buttons respect the current filter — "turn all on" after a search
		// enables just that subset.
		method_37063(class_4185.method_46430(
				Lang.tr("Turn all on", "\u3059\u3079\u3066\u30aa\u30f3"),
				b -> setAllFiltered(true))
				.method_46434(field_22789 / 2 - 154, buttonY, 100, 20).method_46431());
		method_37063(class_4185.method_46430(
				Lang.tr("Turn all off", "\u3059\u3079\u3066\u30aa\u30d5"),
				b -> setAllFiltered(false))
				.method_46434(field_22789 / 2 - 50, buttonY, 100, 20).method_46431());
		method_37063(class_4185.method_46430(
				Lang.tr("Reset", "\u30ea\u30bb\u30c3\u30c8"),
				b -> openConfirmReset())
				.method_46434(field_22789 / 2 + 54, buttonY, 100, 20).method_46431());
		method_37063(class_4185.method_46430(
				Lang.tr("Done", "\u5b8c\u4e86"),
				b -> method_25419())
				.method_46434(field_22789 / 2 - 100, field_22790 - 28, 200, 20).method_46431());

		// Label stays blank until updateWarnButton fills it.
		warnButton = method_37063(class_4185.method_46430(
				class_2561.method_43470(""),
				b -> openBreakdown(currentWarnings, false))
				.method_46434(field_22789 - 95, field_22790 - 24, 90, 20).method_46431());

		// Order matters: rows first, then warnings, then the button that shows their count.
		refreshList();
		recomputeWarnings();
		updateWarnButton();
		// If the graph is still building, recompute once it lands (tick) so
		// broken files already on the pack are colored without any toggle.
		warningsSynced = session != null && session.isGraphReady();

		// A jump target wins over a saved scroll; the saved position is discarded.
		if (pendingFocus != null) {
			// Scroll the jump target's row into view.
			if (!list.focusFile(pendingFocus)) {
				ResourcePackSettingsClient.LOGGER.warn("Jump target row not found: {}", pendingFocus);
			}
			pendingFocus = null;
			savedScroll = -1;
			// The rebuilt rows sit under the cursor — give the click a moment
			// to pass before rows react.
			clickGraceUntil = System.currentTimeMillis() + 250;
		} else if (savedScroll >= 0) {
			// Returning from a child screen — restore where the user was looking.
			list.method_44382(savedScroll);
			savedScroll = -1;
			// Ignore clicks briefly so the click that returned here does not
			// land on a freshly restored row.
			clickGraceUntil = System.currentTimeMillis() + 250;
		}
		method_48265(search);
	}

	@Override
	public void method_25393() {
		super.method_25393();
		// When the graph becomes ready, recompute warnings once so files that
		// are already broken turn yellow.
		if (!warningsSynced && session != null && session.isGraphReady()) {
			warningsSynced = true;
			recomputeWarnings();
			updateWarnButton();
		}
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		// Swallow clicks for a moment after returning to this screen.
		if (System.currentTimeMillis() < clickGraceUntil) {
			return true;
		}
		// Toast has priority: while it's up, its area opens the breakdown.
		if (toastActive()
				&& click.method_74245() == 0
				&& click.comp_4798() >= toastX - 4 && click.comp_4798() < toastX + toastWidth + 4
				&& click.comp_4799() >= toastY - 4 && click.comp_4799() < toastY + 9 + 4) {
			openBreakdown(toastFiles, true);
			return true;
		}
		return super.method_25402(click, doubleClick);
	}

	private void refreshList() {
		if (list == null) {
			return;
		}
		List<ImageEntryList.Row> rows = new ArrayList<>();
		List<PackImageSession.PackImage> images = matching(
				session == null ? List.of() : session.images(), true);
		List<PackImageSession.PackImage> others = matching(
				session == null ? List.of() : session.others(), false);

		// An active search expands both categories so matches are never
		// hidden behind a collapsed header.
		rows.add(list.headerRow(Category.TEXTURES, images.size(), isExpanded(Category.TEXTURES)));
		if (isExpanded(Category.TEXTURES)) {
			for (PackImageSession.PackImage image : images) {
				rows.add(list.fileRow(image, true));
			}
		}
		rows.add(list.headerRow(Category.OTHERS, others.size(), isExpanded(Category.OTHERS)));
		if (isExpanded(Category.OTHERS)) {
			for (PackImageSession.PackImage other : others) {
				rows.add(list.fileRow(other, false));
			}
		}
		list.setRows(rows);
	}

	/** Collapsed header unless the user expanded it, and while searching everything the filter keeps is shown. */
	private boolean isExpanded(Category category) {
		return expandedCategories.contains(category) || !filter.trim().isEmpty();
	}

	/** Puts {@code text} in the search box. */
	public void searchFor(String text) {
		if (search != null) {
			search.method_1852(text);
		}
	}

	public void toggleCategory(Category category) {
		// remove() returns false when the category was collapsed, so this flips it.
		if (!expandedCategories.remove(category)) {
			expandedCategories.add(category);
		}
		refreshList();
	}

	public class_2561 categoryLabel(Category category) {
		return category == Category.TEXTURES
				? Lang.tr("Textures", "\u30c6\u30af\u30b9\u30c1\u30e3")
				: Lang.tr("Other files", "\u305d\u306e\u4ed6");
	}

	/**
	 * Case-insensitive substring match against either the file name or the
	 * row's type tag.
	 */
	private List<PackImageSession.PackImage> matching(
			List<PackImageSession.PackImage> files, boolean textures) {
		String needle = filter.trim().toLowerCase(Locale.ROOT);
		if (needle.isEmpty()) {
			// Returns the caller's own list when there is no search; callers must copy before
			// mutating.
			return files;
		}
		List<PackImageSession.PackImage> matches = new ArrayList<>();
		for (PackImageSession.PackImage file : files) {
			boolean nameMatch = file.fileName().toLowerCase(Locale.ROOT).contains(needle);
			// Lets a search like a type tag match files whose names don't contain it.
			boolean typeMatch = ImageEntryList.FileRow.tagFor(file, textures)
					.toLowerCase(Locale.ROOT).contains(needle);
			if (nameMatch || typeMatch) {
				matches.add(file);
			}
		}
		return matches;
	}

	/**
	 * Turns every file currently shown (textures + others, honoring the
	 * search filter) on or off in one step.
	 */
	private void setAllFiltered(boolean enable) {
		// Bulk changes raise no prompts; newly yellow files only show up in the toast.
		if (session == null) {
			return;
		}
		beginChange();
		// Copied because matching() may hand back the session's own list, which addAll would
		// otherwise modify.
		List<PackImageSession.PackImage> visible = new ArrayList<>(matching(session.images(), true));
		visible.addAll(matching(session.others(), false));
		for (PackImageSession.PackImage file : visible) {
			if (enable) {
				disabled.remove(file.id().toString());
			} else {
				disabled.add(file.id().toString());
			}
		}
		endChange();
	}

	public PackImageSession session() {
		return session;
	}

	/** Whether a file is switched on under the current switches. */
	public boolean isEnabled(PackImageSession.PackImage image) {
		return !disabled.contains(image.id().toString());
	}

	public boolean isEnabledId(class_2960 id) {
		return !disabled.contains(id.toString());
	}

	/**
	 * Hands the session over to a child screen: it must survive this screen's
	 * removal. Also captures the list scroll for the return trip.
	 */
	private void handOff(class_437 child) {
		// Only when leaving this screen itself. A prompt handing off to the next prompt must not
		// arm the flag again, or the next real exit would skip closing the session.
		if (field_22787.field_1755 == this) {
			keepSessionOnRemove = true;
			savedScroll = list == null ? -1 : list.method_44387();
		}
		field_22787.method_1507(child);
	}

	/**
	 * Yellow = the file is switched off while a file related to it is still
	 * on. Unless the file has a fallback provider, it only counts when no
	 * file referencing it is still on.
	 */
	private boolean isYellow(PackImageSession.PackImage file) {
		if (session == null || !disabled.contains(file.id().toString())) {
			return false;
		}
		// Nothing related is on — switching this off can't break anything.
		boolean anyRelatedOn = false;
		// Uses the session's current-state graph.
		for (class_2960 related : session.relatedToNow(file.id())) {
			if (isEnabledId(related)) {
				anyRelatedOn = true;
				break;
			}
		}
		if (!anyRelatedOn) {
			return false;
		}
		// Without a fallback provider, a still-on referencer means no warning.
		if (!session.hasFallbackProvider(file)) {
			// A still-on referencer clears the warning only for files without a fallback provider.
			for (class_2960 referencer : session.referencersOfNow(file.id())) {
				if (isEnabledId(referencer)) {
					return false;
				}
			}
		}
		return true;
	}

	private void recomputeWarnings() {
		if (session == null) {
			currentWarnings = List.of();
			return;
		}
		List<PackImageSession.PackImage> warnings = new ArrayList<>();
		for (PackImageSession.PackImage file : session.images()) {
			if (isYellow(file)) warnings.add(file);
		}
		for (PackImageSession.PackImage file : session.others()) {
			if (isYellow(file)) warnings.add(file);
		}
		currentWarnings = warnings;
	}

	private void updateWarnButton() {
		if (warnButton == null) {
			return;
		}
		// Hidden entirely when there are no warnings.
		warnButton.field_22764 = !currentWarnings.isEmpty();
		warnButton.method_25355(class_2561.method_43470(
				Lang.fmt("Warnings %1$d", "\u8b66\u544a %1$d\u4ef6", currentWarnings.size())));
	}

	/**
	 * Starts a change: recomputes the warnings and records which files are
	 * yellow before it.
	 */
	private void beginChange() {
		recomputeWarnings();
		Set<class_2960> before = new HashSet<>();
		for (PackImageSession.PackImage file : currentWarnings) {
			before.add(file.id());
		}
		// Non-null marks a change in progress; only then does endChange diff and toast.
		yellowBefore = before;
	}

	/**
	 * Finishes a change: recomputes the warnings and, when the change newly
	 * introduced yellow files, raises the click-to-open toast.
	 */
	private void endChange() {
		recomputeWarnings();
		if (yellowBefore != null) {
			List<PackImageSession.PackImage> newly = new ArrayList<>();
			for (PackImageSession.PackImage file : currentWarnings) {
				if (!yellowBefore.contains(file.id())) {
					newly.add(file);
				}
			}
			if (!newly.isEmpty()) {
				toastFiles = newly;
				// Toast stays clickable for 5 seconds.
				toastUntil = System.currentTimeMillis() + 5000;
			}
			// Consumed, so a later endChange without beginChange raises no toast.
			yellowBefore = null;
		}
		updateWarnButton();
		refreshList();
	}

	private boolean toastActive() {
		return toastUntil > System.currentTimeMillis() && !toastFiles.isEmpty();
	}

	public void openConfirmReset() {
		handOff(new ConfirmResetScreen(this));
	}

	public void performReset() {
		beginChange();
		// An empty disable set means every file is on.
		disabled.clear();
		endChange();
		// Back to this screen, freshly refreshed.
		field_22787.method_1507(this);
	}

	/** Opens the warning breakdown with {@code files} as the tour list. */
	public void openBreakdown(List<PackImageSession.PackImage> files, boolean recentOnly) {
		if (files.isEmpty() || session == null) {
			return;
		}
		handOff(new WarningBreakdownScreen(this, session, files, recentOnly));
	}

	/**
	 * Toggles a file in the disable set, then walks the chain of related-file
	 * prompts it raises. Answers can queue further steps.
	 */
	public void toggle(PackImageSession.PackImage file) {
		beginChange();
		// Taken after beginChange but before the flip; Esc restores exactly this.
		chainSnapshot = new HashSet<>(disabled);
		String key = file.id().toString();
		// remove() returning true means the file was off and is now on.
		boolean turningOn = disabled.remove(key);
		if (!turningOn) {
			disabled.add(key);
		}
		queueRelatedPrompts(file, turningOn);
		// With nothing queued, this ends the change at once and stays on this screen.
		showNextPrompt();
	}

	/**
	 * Queues the related-file steps a set change implies: one step per
	 * affected file (its state is re-checked when it's shown, since earlier
	 * steps can resolve later ones).
	 */
	private void queueRelatedPrompts(PackImageSession.PackImage file, boolean turningOn) {
		if (session == null) {
			return;
		}
		if (!turningOn) {
			// A file with a fallback provider raises no question when turned off.
			if (session.hasFallbackProvider(file)) {
				return;
			}
			// Turning off: ask about every still-on referencer not yet prompted.
			for (class_2960 referencer : session.referencersOf(file.id())) {
				// Already-off referencers need no question.
				if (disabled.contains(referencer.toString())) {
					continue;
				}
				// add() fails for files asked about earlier in this chain, which also stops
				// reference cycles from looping.
				if (!promptSeen.add(referencer)) {
					continue;
				}
				PackImageSession.PackImage target = session.byId(referencer);
				if (target != null) {
					promptQueue.add(new PromptEntry(target, false));
				}
			}
		} else {
			// Turning on: ask about switched-off references that have no
			// fallback provider.
			for (class_2960 referenced : session.referencesOf(file.id())) {
				if (!disabled.contains(referenced.toString())) {
					continue;
				}
				if (!promptSeen.add(referenced)) {
					continue;
				}
				PackImageSession.PackImage target = session.byId(referenced);
				// When turning on, the fallback check applies to each referenced file. When
				// turning off, it applies to the toggled file itself.
				if (target != null && !session.hasFallbackProvider(target)) {
					promptQueue.add(new PromptEntry(target, true));
				}
			}
		}
	}

	/**
	 * Pops the next applicable question, or finishes the change when the
	 * queue is empty. Steps whose file already matches its target state are
	 * skipped.
	 */
	private void showNextPrompt() {
		while (!promptQueue.isEmpty()) {
			PromptEntry entry = promptQueue.poll();
			// Re-checked here because an earlier answer may already have put this file in the
			// wanted state.
			boolean isOn = !disabled.contains(entry.target().id().toString());
			// Ask on: file is off but should be on. Ask off: file is on but
			// should be off. Otherwise the step no longer applies.
			if (isOn != entry.turningOn()) {
				handOff(new RelatedFilePromptScreen(this, entry.target(),
						promptQueue.size(), entry.turningOn()));
				return;
			}
		}
		// Chain finished; the next toggle starts with a fresh seen set.
		promptSeen.clear();
		endChange();
		// The screen is only switched back when a prompt was shown.
		if (field_22787.field_1755 != this) {
			field_22787.method_1507(this);
		}
	}

	/** Opens the related-files view for {@code file}: every file it links to. */
	public void openRelatedFiles(PackImageSession.PackImage file) {
		if (session == null) {
			return;
		}
		List<PackImageSession.PackImage> related = new ArrayList<>();
		for (class_2960 id : session.relatedTo(file.id())) {
			PackImageSession.PackImage target = session.byId(id);
			if (target != null) {
				related.add(target);
			}
		}
		if (related.isEmpty()) {
			return;
		}
		// Plain case-sensitive path order.
		related.sort((a, b) -> a.path().compareTo(b.path()));
		handOff(new RelatedFilesScreen(this, file, related));
	}

	/**
	 * Returns to this screen with the search cleared, expanding the target's
	 * category and scrolling to its row.
	 */
	public void jumpToRelated(PackImageSession.PackImage target) {
		// The search box picks this up on re-init, so the target row cannot be filtered out.
		filter = "";
		pendingFocus = target.id();
		// Category is chosen by the .png suffix.
		expandedCategories.add(target.path().endsWith(".png")
				? Category.TEXTURES : Category.OTHERS);
		field_22787.method_1507(this);
	}

	/** Return from a child screen to this pack's list. */
	public void returnFromChild() {
		field_22787.method_1507(this);
	}

	/**
	 * Applies a prompt's answer — changing one file may expose further steps,
	 * which are queued before the next prompt is shown.
	 */
	public void promptAnswer(PackImageSession.PackImage target, boolean fix, boolean turningOn) {
		if (fix) {
			String key = target.id().toString();
			// Switch the target to match: on when turning on, off when turning
			// off. Only an actual change queues further steps.
			boolean changed = turningOn ? disabled.remove(key) : disabled.add(key);
			if (changed) {
				queueRelatedPrompts(target, turningOn);
			}
		}
		showNextPrompt();
	}

	/** Esc mid-chain: roll every pending change back and commit nothing. */
	public void promptCancel() {
		// Restores the chain's starting point. An existing toast is left as it was.
		disabled.clear();
		disabled.addAll(chainSnapshot);
		promptQueue.clear();
		promptSeen.clear();
		// Cancelled, so no toast diff applies.
		yellowBefore = null;
		recomputeWarnings();
		updateWarnButton();
		field_22787.method_1507(this);
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25394(graphics, mouseX, mouseY, delta);
		graphics.method_27534(field_22793, pack.method_14457(),
				field_22789 / 2, 12, COLOR_TEXT);
		graphics.method_27534(field_22793,
				Lang.tr("Pack content settings", "\u30d1\u30c3\u30af\u5185\u5bb9\u306e\u8a2d\u5b9a"),
				field_22789 / 2, 24, COLOR_SUBTITLE);
		int imageTotal = session == null ? 0 : session.images().size();
		int otherTotal = session == null ? 0 : session.others().size();
		// "On" is the total minus the files in the disable set.
		int imagesOn = imageTotal - (int) (session == null ? 0 : session.images().stream()
				.filter(f -> disabled.contains(f.id().toString())).count());
		int othersOn = otherTotal - (int) (session == null ? 0 : session.others().stream()
				.filter(f -> disabled.contains(f.id().toString())).count());
		String summary = Lang.fmt("Textures %1$d/%2$d on   Other %3$d/%4$d on",
				"\u30c6\u30af\u30b9\u30c1\u30e3 \u6709\u52b9 %1$d/%2$d   \u305d\u306e\u4ed6 \u6709\u52b9 %3$d/%4$d",
				imagesOn, imageTotal, othersOn, otherTotal);
		graphics.method_27534(field_22793, class_2561.method_43470(summary),
				field_22789 / 2, 61, COLOR_SUBTITLE);

		if (toastActive()) {
			String text = Lang.fmt("\u26a0 %1$d new warning(s) (click)",
					"\u26a0 \u65b0\u3057\u3044\u8b66\u544a %1$d\u4ef6 (\u30af\u30ea\u30c3\u30af\u3067\u5185\u8a33)",
					toastFiles.size());
			toastWidth = field_22793.method_1727(text);
			toastX = field_22789 - toastWidth - 10;
			toastY = 30;
			graphics.method_25294(toastX - 4, toastY - 4,
					toastX + toastWidth + 4, toastY + 9 + 4, 0xE0262008);
			// Height 17 equals the fill's 9 + 4 + 4.
			graphics.method_73198(toastX - 4, toastY - 4, toastWidth + 8, 17, 0xFFFFC94D);
			graphics.method_25303(field_22793, text, toastX, toastY, 0xFFFFC94D);
		}

		// The unreadable-pack message wins, then an empty pack, then the no-match note.
		boolean searching = !filter.trim().isEmpty();
		if (session == null) {
			graphics.method_27534(field_22793,
					Lang.tr("This pack could not be read.",
							"\u3053\u306e\u30ea\u30bd\u30fc\u30b9\u30d1\u30c3\u30af\u3092\u8aad\u307f\u8fbc\u3081\u307e\u305b\u3093\u3067\u3057\u305f\u3002"),
					field_22789 / 2, field_22790 / 2, 0xFFFF5555);
		} else if (imageTotal + otherTotal == 0) {
			graphics.method_27534(field_22793,
					Lang.tr("This pack contains no files.",
							"\u3053\u306e\u30ea\u30bd\u30fc\u30b9\u30d1\u30c3\u30af\u306b\u30d5\u30a1\u30a4\u30eb\u306f\u3042\u308a\u307e\u305b\u3093\u3002"),
					field_22789 / 2, field_22790 / 2, COLOR_SUBTITLE);
		} else if (searching
				&& matching(session.images(), true).isEmpty()
				&& matching(session.others(), false).isEmpty()) {
			graphics.method_27534(field_22793,
					Lang.tr("No files match your search.",
							"\u691c\u7d22\u306b\u4e00\u81f4\u3059\u308b\u30d5\u30a1\u30a4\u30eb\u304c\u3042\u308a\u307e\u305b\u3093\u3002"),
					field_22789 / 2, field_22790 / 2, COLOR_SUBTITLE);
		}
	}

	@Override
	public void method_25419() {
		boolean changed = !disabled.equals(originalDisabled);
		if (changed) {
			RpsConfig.setDisabledFor(pack.method_14463(), disabled);
			RpsConfig.save();
		}
		// Reload happens after switching to the parent, and only when something changed.
		field_22787.method_1507(parent);
		if (changed) {
			// Reload resources so the new switches take effect.
			field_22787.method_1521();
		}
	}

	@Override
	public void method_25432() {
		// The flag is spent on one removal; the next real exit closes the session.
		if (keepSessionOnRemove) {
			keepSessionOnRemove = false;
			return;
		}
		if (session != null) {
			session.close();
			session = null;
		}
	}
}
