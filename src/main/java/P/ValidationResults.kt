package P

import androidx.room.RoomOpenDelegate

// The schema check's result under the name the open delegate uses, message first.
typealias f_2 = RoomOpenDelegate.ValidationResult

fun f_2(expectedFoundMsg: String?, isValid: Boolean): f_2 = RoomOpenDelegate.ValidationResult(isValid, expectedFoundMsg)
