/*
 * Holds one render request for BeautifierManager, assembled through Builder: the source image
 * buffer, whether a result bitmap is stored, which bitmap source to take and the accessory flag.
 * Most fields are fixed at build time; applied and bitmap are written afterwards by the manager
 * through package-private setters and read by callers once the listener fires.
 */
package stylist;

import android.graphics.Bitmap;

import app.makeup.common.CacheMode;
import com.renvivel.perfectlib.jniproxy.ImageBuffer;
import venus.ImageBufferWrapper;
import com.google.common.base.Preconditions;

public final class BeautifierSetting
{
    private final boolean optionE;

    private final boolean optionD;

    private final boolean enabled;

    private final BitmapSourceType source;

    private final ImageBufferWrapper venusBuffer;

    private final CacheMode cache;

    private final boolean optionH;

    private final boolean optionB;

    private final String label;

    private final boolean accessory;

    private final boolean optionA;

    /**
     * Set from the task's boolean result; also false when the render threw.
     */
    private boolean applied;

    /**
     * Left untouched when the setting is not enabled; otherwise replaced after each render,
     * possibly with null.
     */
    private Bitmap bitmap;

    private final boolean cacheEnabled;

    public static Builder builder()
    { return new Builder();
    }

    void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    void setApplied(boolean applied)
    {
        this.applied = applied;
    }

    boolean isEnabled()
    { return enabled;
    }

    BitmapSourceType getSource()
    { return source;
    }

    public boolean isApplied()
    { return applied;
    }

    public Bitmap getBitmap()
    { return bitmap;
    }

    /**
     * Same as isApplied(): whether the render of this setting succeeded.
     */
    public boolean isSucceeded()
    { return applied;
    }

    /**
     * Same as getBitmap(): the made-up image.
     */
    public Bitmap getResultBitmap()
    { return bitmap;
    }

    /**
     * Whether the engine lets go of its render buffers once this setting is rendered.
     */
    public boolean isCacheEnabled()
    { return cacheEnabled;
    }

    ImageBufferWrapper getVenusBuffer()
    { return venusBuffer;
    }

    CacheMode getHandle()
    { return cache;
    }

    boolean isAccessory()
    { return accessory;
    }

    /**
     * Copies the builder's values, so later builder calls don't change a built setting; the buffer
     * wrapper reference is shared with the builder.
     */
    private BeautifierSetting(Builder builder)
    {
        this.optionA = builder.optionA;
        this.optionB = builder.optionB;
        this.enabled = builder.enabled;
        this.source  = builder.source;
        this.optionD = builder.optionD;
        this.optionE = builder.optionE;
        this.label   = builder.label;
        this.optionH = builder.optionH;
        this.venusBuffer = builder.venusBuffer;
        this.cache = builder.cache;
        this.accessory = builder.accessory;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public enum BitmapSourceType
    { VENUS,

      ACCESSORY
    }

    public static final class Builder
    {
        private boolean optionE;

        private boolean optionD;

        private boolean enabled;

        /**
         * Defaults: VENUS source, CACHE_NONE, empty label and every flag false, so a setting
         * stores no bitmap until enable or withDefaults is called.
         */
        private BitmapSourceType source = BitmapSourceType.VENUS;

        private ImageBufferWrapper venusBuffer;

        private CacheMode cache = CacheMode.CACHE_NONE;

        private boolean accessory;

        private boolean optionH;

        private boolean optionB;

        private String label = "";

        private boolean optionA;

        private boolean cacheEnabled;

        public Builder enable()
        {
            enabled = true;

            return this;
        }

        /**
         * Null is rejected with a NullPointerException from checkNotNull.
         */
        public Builder setCache(CacheMode cache)
        {
            this.cache = Preconditions.checkNotNull(cache);

            return this;
        }

        public Builder setBuffer(ImageBufferWrapper buffer)
        {
            venusBuffer = Preconditions.checkNotNull(buffer);

            return this;
        }

        /**
         * Marks an accessory render, which makes the task query accessory state around the engine
         * call.
         */
        public Builder setFlag(boolean isAccessory)
        {
            accessory = isAccessory;

            return this;
        }

        /**
         * The image to render from; it stays the caller's.
         */
        public Builder setSourceImage(ImageBuffer image)
        {
            return setBuffer(new ImageBufferWrapper(image));
        }

        /**
         * The setting of a plain render: enabled, from the VENUS source.
         */
        public Builder withDefaults()
        {
            source = BitmapSourceType.VENUS;

            return enable();
        }

        /**
         * Alias of setCache, with the same null check.
         */
        public Builder setCacheMode(CacheMode cache)
        {
            return setCache(cache);
        }

        public Builder setCacheEnabled(boolean cacheEnabled)
        {
            this.cacheEnabled = cacheEnabled;

            return this;
        }

        public BeautifierSetting build()
        {
            return new BeautifierSetting(this);
        }
    }
}
