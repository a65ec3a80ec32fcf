package app.data.food

import android.util.SparseIntArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.E_2
import androidx.appcompat.app.n_2
import androidx.appcompat.app.w_2
import androidx.core.view.B0_2
import androidx.core.view.J_2
import androidx.core.view.T
import androidx.core.view.u

import app.coroutines.TaskContinuation
import app.data.lock.DatabaseLock
import app.data.room.ConnectionManager
import app.data.room.JournalMode
import app.data.sql.SqlPlaceholders
import app.data.sqlite.ConnectionOpener
import app.data.sqlite.DatabaseConnection
import app.image.parser.ImageHeaderReader
import app.tasks.TaggedRunnable
import app.text.callback.FontCallback
import app.text.font.CallbackExecutor
import app.text.font.FontFailureTask
import app.text.font.FontResult
import app.ui.actionmode.ActionModeCallback
import app.ui.actionmode.ActionModeSession
import app.ui.insets.InitialPadding
import app.ui.insets.ViewDirection
import app.ui.menu.ToolbarMenuCallback

import com.application.data.database.AppDatabase_Impl
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * The two fields mean different things depending on the constructor used. Each method casts them
 * to the types its matching constructor stores, so calling it on a holder built another way throws
 * ClassCastException.
 */
class DelegatingHolder : u, ActionModeCallback, ImageHeaderReader, ConnectionOpener {

    @JvmField
    val delegate: Any?

    @JvmField
    val extra: Any?

    constructor(delegate: Any?, extra: Any?) {
        this.delegate = delegate
        this.extra = extra
    }

    constructor(db: AppDatabase_Impl) {
        this.delegate = db
        this.extra = MealAdapter(2)
    }

    /**
     * Stored in the opposite order to the parameters: the manager goes in extra and the wrapped
     * opener in delegate.
     */
    constructor(manager: ConnectionManager, actual: ConnectionOpener) {
        this.extra = manager
        this.delegate = actual
    }

    constructor() {
        this.delegate = SparseIntArray()
        this.extra = SparseIntArray()
    }

    constructor(host: E_2, callback: ActionModeCallback) {
        this.extra = host
        this.delegate = callback
    }

    override fun onActionItemClicked(mode: ActionModeSession, item: MenuItem): Boolean =
        (delegate as ActionModeCallback).onActionItemClicked(mode, item)

    override fun onCreateActionMode(mode: ActionModeSession, menu: Menu): Boolean =
        (delegate as ActionModeCallback).onCreateActionMode(mode, menu)

    override fun onPrepareActionMode(
        mode: ActionModeSession,
        menu: Menu
    ): Boolean {
        val viewAnimators = T.a
        J_2.c((extra as E_2).B)
        return (delegate as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionModeSession) {
        (delegate as ActionModeCallback).onDestroyActionMode(mode)
        val host = extra as E_2
        if (host.x != null) {
            host.m_3.decorView.removeCallbacks(host.y)
        }
        val modeView = host.w
        if (modeView != null) {
            val previousAnimator = host.z
            previousAnimator?.b()
            val animator = T.a(modeView)
            animator.a(0.0f)
            host.z = animator
            animator.d(w_2(this, 2))
        }
        (host.o as n_2).onSupportActionModeFinished(host.v)
        host.v = null
        val viewAnimators = T.a
        J_2.c(host.B)
        host.J()
    }

    @Throws(IOException::class)
    override fun readOrientation(parser: ImageHeaderParser): Int {
        val buffer = delegate as ByteBuffer
        try {
            return parser.getOrientation(buffer, extra as ArrayPool)
        } finally {
            // Runs in finally, so the buffer is rewound even when getOrientation throws, and the
            // next reader starts from position zero.
            ByteBufferUtil.rewind(buffer)
        }
    }

    fun loadMealsByIds(ids: List<*>, continuation: TaskContinuation<*>): Any? {
        val sb = StringBuilder("SELECT * FROM meals WHERE id IN (")
        // Adds one placeholder per id, so with three ids three placeholders sit between the
        // parentheses. The ids themselves are bound by FoodQueryCallable.
        SqlPlaceholders.appendPlaceholders(sb, ids.size)
        sb.append(")")
        val sql = sb.toString()
        val db = delegate as AppDatabase_Impl
        return ViewFinder.runQuery(continuation, FoodQueryCallable(sql, ids, 1), db, true, false)
    }

    override fun open(fileName: String): DatabaseConnection {
        val manager = extra as ConnectionManager
        val name = fileName
        // The in-memory name has no file and passes through unchanged. Any other name becomes an
        // absolute path under the app's database directory.
        val fileName =
            if (name != ":memory:") manager.configuration.context.getDatabasePath(name).absolutePath else name

        // The file lock is requested only before the first configuration, outside initialization,
        // and for on-disk databases. The thread lock is always taken.
        val lock = DatabaseLock(fileName, !manager.isConfigured && !manager.isInitializing && fileName != ":memory:")
        // Released in the outer finally on every path, including every throw below.
        lock.threadLock.lock()
        val fileLock = lock.fileLock
        try {
            try {
                // A failure to acquire the lock is rethrown with the path attached.
                fileLock?.acquire()
            } catch (e: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '$fileName'. Was a proper path / name used in Room's database builder?", e
                )
            }
            val newConnection = try {
                // Reaching this while initializing means open was re-entered from configuration
                // callbacks.
                if (manager.isInitializing) {
                    throw IllegalStateException(
                        "Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?"
                    )
                }
                val connection = (delegate as ConnectionOpener).open(fileName)
                if (!manager.isConfigured) {
                    try {
                        manager.isInitializing = true
                        ConnectionManager.configureDatabase(manager, connection)
                    } finally {
                        // Cleared in finally, so a failed configuration does not make every later
                        // open report recursion.
                        manager.isInitializing = false
                    }
                } else {
                    if (manager.configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        ViewFinder.execSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        ViewFinder.execSql(connection, "PRAGMA synchronous = FULL")
                    }
                    ConnectionManager.configureConnection(connection)
                    manager.openDelegate.onOpened(connection)
                }
                connection
            } catch (t: Throwable) {
                // The lock channel is closed and cleared on failure before rethrowing, as it is
                // after success. The file lock is held only while opening.
                if (fileLock != null) {
                    val channel = fileLock.channel as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            fileLock.channel = null
                        }
                    }
                }
                throw t
            }
            if (fileLock != null) {
                val channel = fileLock.channel as FileChannel?
                if (channel != null) {
                    try {
                        channel.close()
                    } finally {
                        fileLock.channel = null
                    }
                }
            }
            return newConnection
        } finally {
            lock.threadLock.unlock()
        }
    }

    /**
     * Clears only the array in delegate; the one in extra is left as is.
     */
    fun reset() {
        (delegate as SparseIntArray).clear()
    }

    fun deliverTypefaceResult(result: FontResult) {
        val executor = extra as CallbackExecutor
        val callback = delegate as FontCallback
        val resultCode = result.resultCode
        // Only result code 0 carries a typeface. Any other code goes to the failure task. Both
        // paths run the callback on the executor.
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(TaggedRunnable(1, callback, typeface))
            return
        }
        executor.execute(FontFailureTask(callback, resultCode, 0))
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: B0_2
    ): B0_2 {
        val toolbarMenuCallback = delegate as ToolbarMenuCallback
        val padding = extra as InitialPadding

        val start = padding.start
        val end = padding.end
        val bottom = padding.bottom

        val impl = insets.a
        val systemInsets = impl.f(519)
        val gestureInsets = impl.f(32)
        val bottomSheetBehavior = toolbarMenuCallback.owner as BottomSheetBehavior<*>

        bottomSheetBehavior.w = systemInsets.top
        val isRtl = ViewDirection.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight

        // Padding is rebuilt from the initial padding plus the insets rather than from the current
        // padding, so repeated inset passes do not accumulate.
        if (bottomSheetBehavior.o) {
            bottomSheetBehavior.v = insets.a()
            paddingBottom = bottomSheetBehavior.v + bottom
        }
        if (bottomSheetBehavior.p) {
            // In RTL, start lies on the right. For example, with start 16, end 8 and a left inset
            // of 24, RTL gives a left padding of 8 + 24 = 32.
            paddingLeft = (if (isRtl) end else start) + systemInsets.left
        }
        if (bottomSheetBehavior.q) {
            paddingRight = (if (isRtl) start else end) + systemInsets.right
        }

        var marginsChanged = false
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are written only when they differ, and layoutParams is reassigned only then,
        // which avoids requesting a layout on every pass.
        if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != systemInsets.left) {
            marginLayoutParams.leftMargin = systemInsets.left
            marginsChanged = true
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != systemInsets.right) {
            marginLayoutParams.rightMargin = systemInsets.right
            marginsChanged = true
        }
        if (bottomSheetBehavior.u && marginLayoutParams.topMargin != systemInsets.top) {
            marginLayoutParams.topMargin = systemInsets.top
            marginsChanged = true
        }
        if (marginsChanged) {
            view.layoutParams = marginLayoutParams
        }
        // Top padding is kept as it is.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)

        if (toolbarMenuCallback.closing) {
            bottomSheetBehavior.m = gestureInsets.bottom
        }
        if (bottomSheetBehavior.o || toolbarMenuCallback.closing) {
            bottomSheetBehavior.O()
        }
        // The insets are returned unchanged.
        return insets
    }

    companion object {
        @JvmStatic
        fun countFullRows(itemCount: Int, rowSize: Int): Int {
            var filled = 0
            var rows = 0
            for (index in 0 until itemCount) {
                filled++
                if (filled == rowSize) {
                    rows++
                    filled = 0
                } else if (filled > rowSize) {
                    rows++
                    filled = 1
                }
            }
            // For a positive rowSize this gives itemCount / rowSize, dropping a partial last row.
            // For example, 7 items in rows of 3 give 2.
            return if (filled + 1 > rowSize) rows + 1 else rows
        }
    }
}
