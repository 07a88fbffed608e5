package velnenix.com.flyy.model;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Holds a color string only after Color.parseColor has accepted it, so every instance carries a
 * parseable code.
 */
public class FlyyColor {

    String colorCode;

    /**
     * Set color code for particle in confetti
     * @param color - color string e.g. "#000000"
     * @throws IllegalArgumentException
     */
    public FlyyColor(String color) throws IllegalArgumentException {
        try {
            Color.parseColor(color);
            this.colorCode = color;
        }catch (Exception e) {
            Log.e(Flyy.TAG, "Invalid Color String " + color);
            // Any parse failure, including a null string, surfaces as IllegalArgumentException so
            // callers see one exception type.
            throw new IllegalArgumentException("Invalid Color String " + color);
        }
    }

    /**
     * Set the list of colors for particles in confetti
     * @param colorList
     */
    public static void setColorList(List<FlyyColor> colorList) {
        // Replaces the shared confetti list on every call; a null colorList throws inside the try
        // and leaves it empty.
        FlyyUtility.confettiColorsList = new ArrayList<>();
        try {
            for(FlyyColor flyyColor : colorList) {
                FlyyUtility.confettiColorsList.add(Color.parseColor(flyyColor.getColorCode()));
            }
        }catch (Exception e){
            // One bad entry empties the whole list instead of keeping the colors parsed before it.
            FlyyUtility.confettiColorsList.clear();
            Log.e(Flyy.TAG, "Invalid color list");
        }
    }


    public String getColorCode() {
        return colorCode;
    }
}
