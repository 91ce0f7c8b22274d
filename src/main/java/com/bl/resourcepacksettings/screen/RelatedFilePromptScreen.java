/*
 * Shows one step of the owner's toggle chain: a warning that a related file would break, with
 * "Don't fix" and "Fix" buttons. Each button and Esc report back to the owner only once. Answers
 * go to promptAnswer, which switches the file if asked and moves to the next queued step. Esc goes
 * to promptCancel, which restores the disable set from when the chain started.
 */
package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * Step in the toggle chain: warns that {@link #target} would leave a broken
 * reference and offers to switch it to match. {@code remaining} counts the
 * steps queued after this one.
 */
@Environment(EnvType.CLIENT)
public class RelatedFilePromptScreen extends class_437 {

	private static final int COLOR_TEXT = 0xFFFFFFFF;

	private static final int COLOR_MUTED = 0xFFA0A0A0;

	private static final int COLOR_WARN = 0xFFFFC94D;

	private static final int COLOR_ERROR = 0xFFFF5555;

	private final PackImageSettingsScreen owner;

	private final PackImageSession.PackImage target;

	/**
	 * Size of the owner's prompt queue after this step was taken from it; zero hides the "more
	 * file(s)" line.
	 */
	private final int remaining;

	/**
	 * True when the chain is switching files on; it is passed back unchanged so the owner knows
	 * which way to switch the target.
	 */
	private final boolean turningOn;

	/**
	 * Compared in the click handler to drop clicks during the first 250 ms after this screen is
	 * built.
	 */
	private final long openedAt = System.currentTimeMillis();

	/** Set once an answer or cancel has been given. */
	private boolean answered;

	public RelatedFilePromptScreen(PackImageSettingsScreen owner,
			PackImageSession.PackImage target, int remaining, boolean turningOn) {
		super(class_2561.method_43470(""));
		this.owner = owner;
		this.target = target;
		this.remaining = remaining;
		this.turningOn = turningOn;
	}

	@Override
	protected void method_25426() {
		int buttonY = field_22790 / 2 + 40;
		method_37063(class_4185.method_46430(
				Lang.tr("Don't fix", "\u4fee\u6b63\u3057\u306a\u3044"), b -> answer(false))
				.method_46434(field_22789 / 2 - 155, buttonY, 150, 20).method_46431());
		method_37063(class_4185.method_46430(
				Lang.tr("Fix to prevent the error",
						"\u30a8\u30e9\u30fc\u304c\u51fa\u306a\u3044\u3088\u3046\u306b\u4fee\u6b63"), b -> answer(true))
				.method_46434(field_22789 / 2 + 5, buttonY, 150, 20).method_46431());
	}

	/** Idempotent — a spam-clicked button must not register a second answer. */
	public void answer(boolean fix) {
		if (answered) {
			return;
		}
		// Set before calling the owner, because the owner may switch screens during promptAnswer
		// and a queued second click must find this flag already set.
		answered = true;
		owner.promptAnswer(target, fix, turningOn);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		// Ignore clicks right after opening so the click that opened us doesn't answer.
		if (System.currentTimeMillis() - openedAt < 250) {
			return true;
		}
		return super.method_25402(click, doubleClick);
	}

	@Override
	public void method_25419() {
		// Esc rolls the whole change chain back.
		if (answered) {
			return;
		}
		// Sharing the answered flag with the buttons means Esc after an answer does nothing, and a
		// click after Esc cannot apply an answer to the rolled-back set.
		answered = true;
		owner.promptCancel();
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25394(graphics, mouseX, mouseY, delta);
		int centerX = field_22789 / 2;
		int y = field_22790 / 2 - 56;

		Matrix3x2fStack pose = graphics.method_51448();
		pose.pushMatrix();
		// Scaling by 2 doubles every coordinate, so the title's position is halved to land at
		// centerX and height/2 - 88 on screen.
		pose.scale(2.0f, 2.0f);
		graphics.method_25300(field_22793, Lang.str("Error", "\u30a8\u30e9\u30fc"),
				centerX / 2, (field_22790 / 2 - 88) / 2, COLOR_ERROR);
		pose.popMatrix();

		graphics.method_25300(field_22793, Lang.str(
						"This will cause an error: the texture will not display correctly.",
						"\u3053\u306e\u307e\u307e\u3060\u3068\u30a8\u30e9\u30fc\u304c\u8d77\u304d\u3001\u30c6\u30af\u30b9\u30c1\u30e3\u304c\u6b63\u3057\u304f\u8868\u793a\u3055\u308c\u307e\u305b\u3093\u3002"),
				centerX, y, COLOR_WARN);
		y += 12;
		graphics.method_25300(field_22793, Lang.str("(it will show as purple and black)",
						"(\u7d2b\u3068\u9ed2\u306e\u8868\u793a\u306b\u306a\u308a\u307e\u3059)"),
				centerX, y, COLOR_WARN);

		y += 22;
		graphics.method_25300(field_22793, Lang.str("Related file:", "\u95a2\u9023\u30d5\u30a1\u30a4\u30eb:"), centerX, y, COLOR_MUTED);
		y += 14;
		graphics.method_25300(field_22793, target.fileName(), centerX, y, COLOR_TEXT);
		y += 12;
		graphics.method_25300(field_22793, target.path(), centerX, y, COLOR_MUTED);

		// The owner skips queued steps whose file already matches its target state, so fewer
		// prompts than this count may actually follow.
		if (remaining > 0) {
			graphics.method_25300(field_22793,
					Lang.fmt("%1$d more file(s) to confirm", "\u6b8b\u308a\u306e\u78ba\u8a8d: %1$d\u4ef6", remaining),
					centerX, field_22790 / 2 + 68, COLOR_MUTED);
		}
		graphics.method_25300(field_22793,
				Lang.str("Esc: undo this change and go back",
						"Esc: \u5909\u66f4\u3092\u53d6\u308a\u6d88\u3057\u3066\u623b\u308b"),
				centerX, field_22790 / 2 + 82, COLOR_MUTED);
	}
}
