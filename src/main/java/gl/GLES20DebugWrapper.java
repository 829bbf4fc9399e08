/*
 * Wraps a handful of GLES20 calls so that each is followed by checkError, which turns a pending GL
 * error into a logged GLException. Like the raw calls, these static methods need a current GL
 * context on the calling thread.
 */
package gl;

import android.opengl.GLES20;
import android.opengl.GLException;

import app.prefs.Logger;

/**
 * 每次调用 GLES20 后检查 glGetError，出错时记录日志并抛出异常
 */
public class GLES20DebugWrapper extends GLES20 {
    public static void disable(int cap) {
        GLES20.glDisable(cap);
        checkError("glDisable");
    }

    public static void blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        GLES20.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
        checkError("glBlendFuncSeparate");
    }

    public static void deleteTextures(int count, int[] textures, int offset) {
        GLES20.glDeleteTextures(count, textures, offset);
        checkError("glDeleteTextures");
    }

    /**
     * Any nonzero code is logged and thrown, including one left pending by an earlier unchecked GL
     * call.
     */
    static void checkError(String operation) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            Logger.error("GLES20DebugWrapper", operation + ": glError " + glGetError);
            throw new GLException(glGetError);
        }
    }

    public static void enable(int cap) {
        GLES20.glEnable(cap);
        checkError("glEnable");
    }

    public static void getIntegerv(int name, int[] params, int offset) {
        GLES20.glGetIntegerv(name, params, offset);
        checkError("glGetIntegerv");
    }

    public static boolean isEnabled(int cap) {
        boolean glIsEnabled = GLES20.glIsEnabled(cap);
        checkError("glIsEnabled");
        return glIsEnabled;
    }
}
