package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Breakdown of yellow files: each is switched off while a related file is still on. Lists the files it
 * was given with the related files still on; choosing one goes back to the editor at that file.
 */
@Environment(EnvType.CLIENT)
public class WarningBreakdownScreen extends FileChoiceScreen {

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFA0A0A0;
    private static final int COLOR_WARN = 0xFFFFC94D;

    private final PackImageSession session;
    private final List<PackImageSession.PackImage> files;
    /** True when the files are the ones a change newly turned yellow (opened from the toast). */
    private final boolean recentOnly;

    public WarningBreakdownScreen(PackImageSettingsScreen owner, PackImageSession session,
                                  List<PackImageSession.PackImage> files, boolean recentOnly) {
        super(owner, 48);
        this.session = session;
        this.files = files;
        this.recentOnly = recentOnly;
    }

    @Override
    protected void addRows(FileList list) {
        for (PackImageSession.PackImage file : this.files) {
            list.add(file, stillOnText(file), COLOR_WARN);
        }
    }

    /** Why the file is yellow: the related files that are still on, by name. */
    private String stillOnText(PackImageSession.PackImage file) {
        List<String> names = new ArrayList<>();
        for (class_2960 id : this.session.relatedToNow(file.id())) {
            PackImageSession.PackImage related = this.session.byId(id);
            if (related != null && this.owner.isEnabled(related)) {
                names.add(related.fileName());
            }
        }
        names.sort(null);
        return Lang.fmt("Still on: %1$s", "オンのまま: %1$s", String.join(", ", names));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        String title = this.recentOnly
                ? Lang.fmt("New warnings (%1$d)", "新しい警告の内訳 (%1$d件)", this.files.size())
                : Lang.fmt("Warnings (%1$d)", "警告の内訳 (%1$d件)", this.files.size());
        graphics.method_25300(this.field_22793, title, this.field_22789 / 2, 12, COLOR_TEXT);
        graphics.method_27534(this.field_22793, Lang.tr("Switched off while a related file is still on: may not display as intended.",
                "関連ファイルがオンのままオフになっています: 正しく表示されない可能性があります。"),
                this.field_22789 / 2, 28, COLOR_MUTED);
    }
}
