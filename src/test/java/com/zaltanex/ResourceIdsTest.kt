/*
 * Walks every nested class of ResourceIds by reflection and looks each field's number up in the
 * app resources, checking both the resource type and the entry name.
 */
package com.zaltanex

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    // Every number the plugin reads from ResourceIds must name the resource of the same type and name.
    @Test
    fun everyPinnedIdNamesItsResource() {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        for (type in ResourceIds::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                // getInt(null) reads the field as a static int.
                val id = field.getInt(null)
                assertEquals(type.simpleName, resources.getResourceTypeName(id))
                // Entry names may contain dots, which a field name cannot, so an entry a.b is
                // compared as a_b.
                assertEquals(field.name, resources.getResourceEntryName(id).replace('.', '_'))
            }
        }
    }
}
