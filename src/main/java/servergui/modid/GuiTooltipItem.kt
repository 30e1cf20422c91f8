package servergui.modid

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561

/**
 * A menu button item that shows its lines under its name in the tooltip.
 */
class GuiTooltipItem(
    private val lines: List<class_2561>,
    settings: class_1792.class_1793
) : class_1792(settings) {
    override fun method_7851(stack: class_1799, context: class_1792.class_9635, tooltip: MutableList<class_2561>, type: class_1836) {
        tooltip.addAll(lines)
    }
}
