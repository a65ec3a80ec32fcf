/*
 * Opens the private profile_prefs SharedPreferences file once, at construction, for the given
 * context; prefs is another name for that same object.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The profile preferences (height_cm, age_years) that the plan generator fills in and settings clears;
 * kind 8 is the only kind built.
 */
class ProfilePreferences(context: Context, private val kind: Int) {
    val preferences: SharedPreferences = context.getSharedPreferences("profile_prefs", Context.MODE_PRIVATE)

    val prefs: SharedPreferences get() = preferences
}
