/*
 * Subclasses TypeToken so Gson can read TaggingResponse as the captured target type.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging;

import com.google.gson.reflect.TypeToken;

final class TaggingResponseType extends TypeToken<TaggingResponse>
{
}
