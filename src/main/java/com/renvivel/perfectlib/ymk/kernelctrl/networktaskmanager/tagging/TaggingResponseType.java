package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging;

import tj.a_2;

/**
 * Fixes TaggingResponse as the type argument; TaggingTaskFactory hands it to the JSON converter.
 */
final class TaggingResponseType extends a_2<TaggingResponse>
{
}
