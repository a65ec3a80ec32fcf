package y0

import androidx.room.util.TableInfo

// Room's table description and its index under the names the open delegate uses.
typealias h = TableInfo

typealias g_2 = TableInfo.Index
