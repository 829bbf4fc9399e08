/*
 * Tests the two screens that settle a hair type. HairTypesActivity lists one row per HairTypeGroup
 * plus a last cancel row; a pick finishes with levelOne and the group under typeKey.
 * HairCareResultsActivity reads the selfie from the app's private file "selfie" and the group from
 * its intent. Rows are created and bound through the adapter directly rather than by layout. The
 * tests read results from Robolectric's shadow of the finishing activity.
 */
package com.ibm.youcamsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.IdResources;
import camera.scan.HairCareConfig;
import com.ibm.youcamsdk.ext.HairTypeGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The hair type list (a pick returns its group, cancel returns nothing) and the results screen
 * (the selfie, the type's icon, number and name; continue, take again, back).
 */
@RunWith(RobolectricTestRunner.class)
public class HairTypesAndResultsActivityTest {

    @Test
    public void hairTypes_listsTheNineGroups_andAPickReturnsItsGroup() {
        final HairTypesActivity activity = Robolectric.buildActivity(HairTypesActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(IdResources.hairTypesRecyclerView);
        // The unchecked cast to a raw view-holder adapter lets bind create and bind rows by hand.
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One row per group plus one more, the cancel row at the end.
        assertEquals(HairTypeGroup.values().length + 1, adapter.getItemCount());

        // Position 4 is T3A_T3B, shown as "Loose to Medium Curls".
        final RecyclerView.ViewHolder row = bind(list, adapter, 4);
        assertEquals("Loose to Medium Curls", ((TextView) row.itemView.findViewById(IdResources.hairTypeTextView)).getText().toString());
        assertNotNull(((ImageView) row.itemView.findViewById(IdResources.imgHairType)).getDrawable());
        // The pick is made by a click on the row's group container, not on the row view itself.
        row.itemView.findViewById(IdResources.hairTypeGroupContainer).performClick();

        final ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // levelOne as the result code marks a chosen type, and the group travels as a Serializable
        // extra.
        assertEquals(HairCareConfig.levelOne, shadow.getResultCode());
        assertEquals(HairTypeGroup.T3A_T3B, shadow.getResultIntent().getSerializableExtra(HairCareConfig.typeKey));
    }

    @Test
    public void hairTypes_cancel_returnsNoGroup() {
        final HairTypesActivity activity = Robolectric.buildActivity(HairTypesActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(IdResources.hairTypesRecyclerView);
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();

        // The last row holds the cancel button; its click finishes with RESULT_CANCELED and no
        // group.
        bind(list, adapter, adapter.getItemCount() - 1).itemView.findViewById(IdResources.btn_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void results_showTheSelfieAndType_andContinueOpensTheSurveyWithIt() throws Exception {
        final HairCareResultsActivity activity = openResults(HairTypeGroup.T3A_T3B);

        assertNotNull(((ImageView) activity.findViewById(IdResources.img_hair_care_selfie)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(IdResources.img_hair_type_icon)).getDrawable());
        // T3A_T3B's number reads "3A/3B", and its name is the same text its list row shows.
        assertEquals("3A/3B", ((TextView) activity.findViewById(IdResources.hairTypeNumberTextView)).getText().toString());
        assertEquals("Loose to Medium Curls", ((TextView) activity.findViewById(IdResources.hairTypeNameTextView)).getText().toString());

        activity.findViewById(IdResources.btn_continue).performClick();

        // Continue starts the survey for a result with request code levelTwo and passes the group
        // on unchanged.
        final ShadowActivity.IntentForResult survey = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HaircareSurveyActivity.class.getName(), survey.intent.getComponent().getClassName());
        assertEquals(HairCareConfig.levelTwo, survey.requestCode);
        assertEquals(HairTypeGroup.T3A_T3B, survey.intent.getSerializableExtra(HairCareConfig.typeKey));
    }

    @Test
    public void results_takeAgainAndBack_returnToTheScan() throws Exception {
        // Each action gets a freshly opened screen, since either one finishes the activity it runs
        // on.
        final HairCareResultsActivity takeAgain = openResults(HairTypeGroup.T1_T2A);
        takeAgain.findViewById(IdResources.takeAgainLinkTextView).performClick();
        assertTrue(takeAgain.isFinishing());

        final HairCareResultsActivity back = openResults(HairTypeGroup.T1_T2A);
        back.findViewById(IdResources.cameraBackButton).performClick();
        assertTrue(back.isFinishing());
    }

    /** The results screen as the scan opens it: the front picture in the file "selfie", the group in the intent. */
    private static HairCareResultsActivity openResults(HairTypeGroup group) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // A 40 by 30 bitmap is enough to give the selfie view a drawable; PNG ignores the quality
        // of 50.
        final Bitmap selfie = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The file is written before the activity is built, since the screen already shows the
        // selfie once setup returns.
        try (FileOutputStream out = context.openFileOutput("selfie", Context.MODE_PRIVATE)) {
            selfie.compress(Bitmap.CompressFormat.PNG, 50, out);
        }
        final Intent intent = new Intent(context, HairCareResultsActivity.class).putExtra(HairCareConfig.typeKey, group);
        return Robolectric.buildActivity(HairCareResultsActivity.class, intent).setup().get();
    }

    /** The row at the position as the list builds it. */
    private static RecyclerView.ViewHolder bind(RecyclerView list, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // The view type comes from the position, so the last row is created with the layout its
        // type needs before it is bound.
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
