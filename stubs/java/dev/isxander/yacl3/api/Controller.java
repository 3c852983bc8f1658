// Stand-in for YACL's controller: formats an option's value and gives the widget that edits it.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_2561;

public interface Controller<T> {
    Option<T> option();

    class_2561 formatValue();

    AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dim);
}
