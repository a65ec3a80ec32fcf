/*
 * Immutable value pairing a meal section's summed kcal and macronutrients with the day's targets,
 * with equality, hashing and text built from all eight fields; the static percentOf turns a part
 * and a total into a whole-number percentage.
 */
package app.meal.section;

import app.data.food.ViewFinder;

/**
 * Totals of a meal section next to the day's targets.
 */
public final class SectionHeaderUi {
    /**
     * Sums over the section's items; TotalsCollector fills these and sets all four targets to 0
     * when there is no day plan.
     */
    public final int sectionKcal;
    public final int sectionProtein;
    public final int sectionFat;
    public final int sectionCarbs;
    public final int targetKcal;
    public final int targetProtein;
    public final int targetFat;
    public final int targetCarbs;

    public SectionHeaderUi(final int sectionKcal, final int sectionProtein, final int sectionFat, final int sectionCarbs, final int targetKcal, final int targetProtein, final int targetFat, final int targetCarbs) {
        super();
        this.sectionKcal = sectionKcal;
        this.sectionProtein = sectionProtein;
        this.sectionFat = sectionFat;
        this.sectionCarbs = sectionCarbs;
        this.targetKcal = targetKcal;
        this.targetProtein = targetProtein;
        this.targetFat = targetFat;
        this.targetCarbs = targetCarbs;
    }

    /**
     * All eight values zero, the same header TotalsCollector produces for an empty section without
     * a plan.
     */
    public SectionHeaderUi() {
        this(0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Share of value in total as a percentage between 0 and 100; 0 when total is not positive.
     */
    public static int percentOf(final int value, final int total) {
        // A zero or negative total returns before any division, so dividing by zero cannot occur.
        if (total <= 0) {
            return 0;
        }
        // The product is taken in float, so value times 100 cannot overflow int, and the cast
        // truncates toward zero before the bounds 0 and 100 apply: 1 of 3 gives 33, 50 of 200
        // gives 25, and 300 of 200 gives 150 before bounding.
        return ViewFinder.coerceIn((int) (value * 100.0F / total), 0, 100);
    }

    @Override
    public boolean equals(final Object o) {
        // Fields are compared in declaration order and the first difference returns false; any
        // object that is not a SectionHeaderUi, including null, gives false.
        var result = false;
        if (this == o) {
            return true;
        } else {
            if (o instanceof SectionHeaderUi) {
                final SectionHeaderUi other = (SectionHeaderUi)o;
                if (this.sectionKcal != other.sectionKcal) {
                    return false;
                }

                if (this.sectionProtein != other.sectionProtein) {
                    return false;
                }

                if (this.sectionFat != other.sectionFat) {
                    return false;
                }

                if (this.sectionCarbs != other.sectionCarbs) {
                    return false;
                }

                if (this.targetKcal != other.targetKcal) {
                    return false;
                }

                if (this.targetProtein != other.targetProtein) {
                    return false;
                }

                if (this.targetFat != other.targetFat) {
                    return false;
                }

                if (this.targetCarbs != other.targetCarbs) {
                    return false;
                }

                result = true;
            }

            return result;
        }
    }

    @Override
    public int hashCode() {
        // Folds the eight fields in the same order as equals, multiplying by 31 at each step with
        // int wraparound, so equal headers hash alike.
        return ((((((Integer.hashCode(this.sectionKcal) * 31 + Integer.hashCode(this.sectionProtein)) * 31 + Integer.hashCode(this.sectionFat)) * 31 + Integer.hashCode(this.sectionCarbs)) * 31 + Integer.hashCode(this.targetKcal)) * 31 + Integer.hashCode(this.targetProtein)) * 31 + Integer.hashCode(this.targetFat)) * 31 + Integer.hashCode(this.targetCarbs);
    }

    @Override
    public String toString() {
        // Labels shorten the section and target macronutrients to P, F and C, e.g.
        // SectionHeaderUi(sectionKcal=500, sectionP=30, ...).
        final StringBuilder builder = new StringBuilder("SectionHeaderUi(sectionKcal=");
        builder.append(this.sectionKcal);
        builder.append(", sectionP=");
        builder.append(this.sectionProtein);
        builder.append(", sectionF=");
        builder.append(this.sectionFat);
        builder.append(", sectionC=");
        builder.append(this.sectionCarbs);
        builder.append(", targetKcal=");
        builder.append(this.targetKcal);
        builder.append(", targetP=");
        builder.append(this.targetProtein);
        builder.append(", targetF=");
        builder.append(this.targetFat);
        builder.append(", targetC=");
        builder.append(this.targetCarbs);
        builder.append(')');
        return builder.toString();
    }
}
