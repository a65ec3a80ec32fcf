/*
 * Runs one SQL statement on a SQLite connection when invoked, in one of two modes chosen by kind.
 * Mode 0 binds String arguments, steps the statement once and returns Unit. Any other kind binds
 * Integer arguments, reads every result row into a MealEntity and returns the list. Each mode
 * prepares its own statement from sql and closes it in a finally block, so it is released even
 * when binding or reading throws.
 */
package app.data.food;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.entity.MealEntity;
import app.util.ColumnIndex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FoodQueryCallable implements Function1 {
    /**
     * 0 selects the write mode; every other value selects the meal query.
     */
    public final int kind;
    public final String sql;
    /**
     * Elements must be Strings for kind 0 and Integers otherwise, or the cast while binding throws
     * ClassCastException; null elements are allowed and bound as SQL NULL.
     */
    public final List args;

    public FoodQueryCallable(String sql, List args, int kind) {
        this.kind = kind;
        this.sql = sql;
        this.args = args;
    }

    @Override
    public final Object invoke(Object sqlConnection) {
        switch (kind) {
            case 0: {
                // Binds string arguments and executes the statement
                List stringArgs = args;
                SQLiteStatement statement = ((SQLiteConnection) sqlConnection).prepare(sql);
                try {
                    Iterator iterator = stringArgs.iterator();
                    // SQLite parameters are numbered from 1, so the first argument binds to the
                    // first placeholder.
                    int index = 1;
                    while (iterator.hasNext()) {
                        String value = (String) iterator.next();
                        if (value == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindText(index, value);
                        }
                        index++;
                    }
                    // A single step runs the statement; any rows it could return are not read.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            default: {
                // Binds integer arguments and reads the matching meals
                List intArgs = args;
                SQLiteStatement statement = ((SQLiteConnection) sqlConnection).prepare(sql);
                try {
                    Iterator iterator = intArgs.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        Integer value = (Integer) iterator.next();
                        if (value == null) {
                            statement.bindNull(index);
                        } else {
                            // The int is widened to long for binding, so negative values keep
                            // their sign.
                            statement.bindLong(index, value.intValue());
                        }
                        index++;
                    }
                    // Column positions are resolved by name once, before the row loop, rather than
                    // for each row.
                    int idIndex = ColumnIndex.indexOf(statement, "id");
                    int nameIndex = ColumnIndex.indexOf(statement, "name");
                    int caloriesIndex = ColumnIndex.indexOf(statement, "calories");
                    int proteinIndex = ColumnIndex.indexOf(statement, "protein");
                    int fatIndex = ColumnIndex.indexOf(statement, "fat");
                    int carbsIndex = ColumnIndex.indexOf(statement, "carbs");
                    int typeIndex = ColumnIndex.indexOf(statement, "type");
                    int ingredientsIndex = ColumnIndex.indexOf(statement, "ingredients");
                    int iconIndex = ColumnIndex.indexOf(statement, "icon");
                    ArrayList meals = new ArrayList();
                    // step() returns false after the last row, so a query with no matching rows
                    // returns an empty list.
                    while (statement.step()) {
                        // Integer columns are read as long and cast to int, so values beyond the
                        // int range keep only their low 32 bits.
                        int id = (int) statement.getLong(idIndex);
                        String name;
                        // Each text column is tested for NULL first, so the entity receives null
                        // for a NULL cell.
                        if (statement.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = statement.getText(nameIndex);
                        }
                        int calories = (int) statement.getLong(caloriesIndex);
                        int protein = (int) statement.getLong(proteinIndex);
                        int fat = (int) statement.getLong(fatIndex);
                        int carbs = (int) statement.getLong(carbsIndex);
                        String type;
                        if (statement.isNull(typeIndex)) {
                            type = null;
                        } else {
                            type = statement.getText(typeIndex);
                        }
                        String ingredients;
                        if (statement.isNull(ingredientsIndex)) {
                            ingredients = null;
                        } else {
                            ingredients = statement.getText(ingredientsIndex);
                        }
                        String icon;
                        if (statement.isNull(iconIndex)) {
                            icon = null;
                        } else {
                            icon = statement.getText(iconIndex);
                        }
                        meals.add(new MealEntity(id, name, calories, protein, fat, carbs, type, ingredients, icon));
                    }
                    return meals;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
