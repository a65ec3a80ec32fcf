/*
 * Immutable value holding calories and three macronutrient amounts as ints, with equals, hashCode
 * and toString all built from those same four fields.
 */
package app.meals;

import app.data.food.ComposeHelpers;

public final class MacroNutrients {
    public final int kcal;
    public final int protein;
    public final int fat;
    public final int carbs;

    public MacroNutrients(final int kcal, final int protein, final int fat, final int carbs) {
        this.kcal = kcal;
        this.protein = protein;
        this.fat = fat;
        this.carbs = carbs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MacroNutrients)) {
            return false;
        }
        MacroNutrients that = (MacroNutrients) other;
        // Fields are compared in the order kcal, protein, fat, carbs, and the method returns false
        // at the first difference.
        if (kcal != that.kcal) {
            return false;
        }
        if (protein != that.protein) {
            return false;
        }
        if (fat != that.fat) {
            return false;
        }
        return carbs == that.carbs;
    }

    @Override
    public int hashCode() {
        // The hash starts from kcal times 31, folds in protein and fat through
        // ComposeHelpers.hashInt, then adds carbs last.
        int hash = Integer.hashCode(kcal) * 31;
        hash = ComposeHelpers.hashInt(protein, hash, 31);
        hash = ComposeHelpers.hashInt(fat, hash, 31);
        return Integer.hashCode(carbs) + hash;
    }

    @Override
    public String toString() {
        // The first two labels and values go to ComposeHelpers.newBuilderTwoInts; fat, carbs and
        // the closing parenthesis are appended after it.
        return ComposeHelpers.newBuilderTwoInts("Macro(kcal=", kcal, ", protein=", protein, ", fat=").append(fat).append(", carbs=").append(carbs).append(")")
                .toString();
    }
}
