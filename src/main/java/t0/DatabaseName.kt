package t0

import androidx.room.RoomDatabase

// Room's database class under the name the loaders use.
typealias v_2 = RoomDatabase
