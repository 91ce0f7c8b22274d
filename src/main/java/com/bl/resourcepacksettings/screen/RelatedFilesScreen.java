/*
 * Shows the files linked to one file, each labelled ON in green or OFF in red from the editor's
 * current choices, beneath a header that names that file and its path. The list, the Back button
 * and the way back to the editor come from FileChoiceScreen; this class only fills the rows and
 * draws the header.
 */
package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * The files linked to one file (opened by a row's ⇄ button), each with its ON/OFF state; choosing one
 * goes back to the editor at that file.
 */
@Environment(EnvType.CLIENT)
public class RelatedFilesScreen extends FileChoiceScreen {

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFA0A0A0;
    private static final int COLOR_ON = 0xFF55FF55;
    private static final int COLOR_OFF = 0xFFFF5555;

    private final PackImageSession.PackImage file;
    private final List<PackImageSession.PackImage> related;

    public RelatedFilesScreen(PackImageSettingsScreen owner, PackImageSession.PackImage file,
                              List<PackImageSession.PackImage> related) {
        // A list top of 60 keeps the rows clear of the three header lines drawn at y 12, 26 and
        // 38.
        super(owner, 60);
        this.file = file;
        this.related = related;
    }

    @Override
    protected void addRows(FileList list) {
        for (PackImageSession.PackImage target : this.related) {
            // Asked of the editor each time the rows are built, so a label shows the choice in
            // force at that moment; an empty related list leaves only the Back button.
            boolean on = this.owner.isEnabled(target);
            list.add(target, on ? "ON" : "OFF", on ? COLOR_ON : COLOR_OFF);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The header is drawn after the superclass render call, so it lands on top of whatever
        // that call draws.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, Lang.tr("Related files", "関連ファイル"), this.field_22789 / 2, 12, COLOR_TEXT);
        graphics.method_25300(this.field_22793, this.file.fileName(), this.field_22789 / 2, 26, COLOR_TEXT);
        graphics.method_25300(this.field_22793, this.file.path(), this.field_22789 / 2, 38, COLOR_MUTED);
    }
}
