/*
 * Reads and writes the label module's settings in one private preferences file named label,
 * returning built-in defaults until a value is saved. Writes go through apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The label module's saved settings: language, default paper, print threshold and the label
 * names.
 */
public class SharedPreferencesManager {

    private static final String NAME = "label";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The language id, 0 to 5 in the order of the language screens; English until one is chosen.
     */
    public static int getLanguageId(Context context) {
        return get(context).getInt("language_id", 1);
    }

    public static void saveLanguageId(Context context, int languageId) {
        get(context).edit().putInt("language_id", languageId).apply();
    }

    /**
     * The new label's width and height in mm.
     */
    public static Integer[] getDefaultPaperSize(Context context) {
        // Element 0 is the width and element 1 the height; when nothing is saved they are 48 and
        // 30.
        return new Integer[]{get(context).getInt("paper_width", 48), get(context).getInt("paper_height", 30)};
    }

    /**
     * The paper left over past the label, in mm.
     */
    public static int getPaperSurplus(Context context) {
        return get(context).getInt("paper_surplus", 0);
    }

    /**
     * The black-and-white threshold of printing.
     */
    public static int getThreshold(Context context) {
        return get(context).getInt("threshold", 128);
    }

    /**
     * The default name of a new label, numbered; the number goes up once a label is saved under it.
     */
    public static String getNewName(Context context) {
        // Reads the counter without changing it, so repeated calls give the same name until
        // updateNewName runs: Label1, then Label2.
        return "Label" + get(context).getInt("name_number", 1);
    }

    /**
     * Increments the stored counter, starting from 1 when none is saved, so the first call stores
     * 2.
     */
    public static void updateNewName(Context context) {
        get(context).edit().putInt("name_number", get(context).getInt("name_number", 1) + 1).apply();
    }

    /**
     * Records path as the label file saved last; null clears it.
     */
    public static void saveLabelNameFile(Context context, String path) {
        get(context).edit().putString("label_name_file", path).apply();
    }
}
