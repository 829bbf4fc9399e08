package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The demo app's log. Each line goes to every handler installed or added; with none, lines are
 * dropped. LogHandler writes to logcat under the tag "AppLog"; RNLogHandler, made by the React
 * Native bridge, registers itself and writes under "ReactNativeJS".
 */
object AppLog {

    private val handlers = CopyOnWriteArrayList<LogHandler>()

    /** Two handlers of the same class are equal, so a second one of a kind can be told apart. */
    open class LogHandler {
        open val tag: String = "AppLog"

        open fun handle(priority: Int, message: String, error: Throwable?) {
            Log.println(priority, tag, if (error == null) message else message + '\n' + Log.getStackTraceString(error))
        }

        override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

        override fun hashCode(): Int = javaClass.hashCode()
    }

    class RNLogHandler : LogHandler() {
        override val tag: String = "ReactNativeJS"

        init {
            addHandler(this)
        }
    }

    /** Makes the given handler the only one. */
    @JvmStatic
    fun install(handler: LogHandler) {
        handlers.clear()
        handlers.add(handler)
    }

    /** Adds the handler unless an equal one (one of its class) is there already. */
    @JvmStatic
    fun addHandler(handler: LogHandler) {
        handlers.addIfAbsent(handler)
    }

    @JvmStatic
    fun getHandlers(): List<LogHandler> = handlers

    @JvmStatic
    fun log(message: String) = write(Log.DEBUG, message, null)

    @JvmStatic
    fun info(message: String) = write(Log.INFO, message, null)

    @JvmStatic
    fun error(message: String) = write(Log.ERROR, message, null)

    @JvmStatic
    fun error(error: Throwable?) = write(Log.ERROR, error.toString(), error)

    @JvmStatic
    fun errorWithMessage(error: Throwable, message: String) = write(Log.ERROR, message, error)

    @JvmStatic
    fun logError(error: Throwable) = write(Log.ERROR, error.toString(), error)

    private fun write(priority: Int, message: String, error: Throwable?) {
        for (handler in handlers) {
            handler.handle(priority, message, error)
        }
    }
}
