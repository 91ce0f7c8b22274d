// Stand-in for Minecraft's pack selection screen (intermediary class_5375): one list, a row for each
// enabled pack; Esc leaves it.
package net.minecraft;

public class class_5375 extends class_437 {

    public class_5375() {
        super(class_2561.method_43470("Select Resource Packs"));
    }

    @Override
    protected void method_25426() {
        class_521 list = method_37063(new class_521(field_22787, field_22789, field_22790 - 64, 32));
        for (class_3288 pack : field_22787.method_1520().method_14444()) {
            list.method_73370(new class_521.class_4271(field_22787, pack), 36);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
    }
}
