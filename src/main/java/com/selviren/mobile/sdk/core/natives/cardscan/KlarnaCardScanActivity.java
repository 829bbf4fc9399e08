/*
 * Runs the card scanning screen on top of ScanActivityImpl. onCreate builds an error reporter from
 * the session_id extra and restyles the inherited layout. The w override switches the instruction
 * row to an animated loading indicator. The p override swaps in a card brand icon and returns the
 * card data after a short delay. scanState tracks HOLD, SCANNING or SUCCESS, and each show method
 * acts only when the state differs, so repeated callbacks don't add views twice. getLocalizedText
 * supplies all text, preferring the configuration over string resources. Setup and view-change
 * failures are caught, logged and reported as analytics events instead of being thrown.
 */
package com.selviren.mobile.sdk.core.natives.cardscan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.getbouncer.cardscan.base.ScanActivityImpl;
import com.getbouncer.cardscan.base.c_2;
import com.getbouncer.cardscan.base.n_2;
import com.getbouncer.cardscan.base.p_2;
import com.selviren.mobile.sdk.core.io.configuration.model.config.TextItem;

import java.util.ArrayList;

import analytics.AnalyticsManager;
import analytics.AnalyticsReporter;
import config.ConfigManager;
import display.DisplayUtils;
import analytics2.AnalyticsEvent;
import graphics.DrawableLoader;
import locale.LocaleUtils;
import com.selviren.mobile.sdk.core.log.Logger;
import resources.DrawableResources;

/**
 * Activity class for card scanning.
 * It extends the ScanActivityImpl logic and adds the loading & success views.
 * **/
public class KlarnaCardScanActivity extends ScanActivityImpl {

    /**
     * Hides Activity.RESULT_CANCELED (0) inside this class, so a denied camera permission returns
     * 51000 to the caller rather than the platform cancel code. RESULT_OK is still the platform
     * value.
     */
    public static final int RESULT_CANCELED = 51000;

    /**
     * Keys into the text configuration, which are also tried as string resource names when the
     * configuration has no value.
     */
    private final String holdInstructionKey = "paymentView.card.instructions.hold";
    private final String scanningInstructionKey = "paymentView.card.instructions.scanning";
    private final String successInstructionKey = "paymentView.card.instructions.success";
    private final String accessTitleKey = "paymentView.card.access.title";
    private final String accessDescriptionKey = "paymentView.card.access.description";
    private final String accessActionKey = "paymentView.card.access.action";
    private AnalyticsManager errorReporter;
    /**
     * Starts at HOLD. The guards in showScanningState and showSuccessState compare against this
     * field before changing any views.
     */
    private ScanState scanState = ScanState.HOLD;
    /**
     * How long the success icon and text stay on screen before the result is returned and the
     * activity finishes.
     */
    private final int resultDelayMillis = 700;
    /**
     * Id of the loading view added in showScanningState. It stays -1 until then, so
     * showSuccessState finds no view and skips stopping the animation.
     */
    private int loadingViewId = -1;

    //Scan View states
    private enum ScanState {
        HOLD,
        SCANNING,
        SUCCESS,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra("session_id");
        // The reporter must exist before setupScanningView runs, because every catch block in this
        // class calls reportError. The session id is null when the extra is absent.
        errorReporter = new AnalyticsManager(null, AnalyticsReporter.Companion.create(null, sessionId));
        // Runs after super.onCreate, so the inherited layout is already inflated and its views can
        // be looked up and rearranged.
        setupScanningView();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. An empty array, from an interrupted request, is
        // treated as a denial and shows the dialog.
        try {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                T = true;
            } else {
                w = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getLocalizedText(accessDescriptionKey))
                        .setTitle(this.getLocalizedText(accessTitleKey));
                // The dialog can't be dismissed by touching outside it or by back, so this button
                // is the only way out. It finishes the activity with the custom cancel code.
                builder.setPositiveButton(this.getLocalizedText(accessActionKey), this::finishWithCancel);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Throwable throwable) {
            String errorMessage = "Error processing the camera permission result in card scanning. Error: " +
                    throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
    }


    /**
     * Has the DialogInterface.OnClickListener signature so it can be passed as a method reference.
     * The dialog and button arguments are unused.
     */
    private void finishWithCancel(DialogInterface dialogInterface, int which) {
        this.setResult(KlarnaCardScanActivity.RESULT_CANCELED);
        this.finish();
    }

    /**
     * Shows the success state immediately, then posts the result on the current thread's looper
     * 700 ms later, so the brand icon and success text are visible before the activity closes.
     */
    @Override
    protected void p(String cardNumber, String expiryMonth, String expiryYear) {
        showSuccessState(cardNumber);
        new Handler(Looper.myLooper()).postDelayed(() -> {
            finishWithCard(cardNumber, expiryMonth, expiryYear);
        }, resultDelayMillis);
    }

    private void finishWithCard(String cardNumber, String expiryMonth, String expiryYear) {
        Intent intent = new Intent();
        intent.putExtra("cardNumber", cardNumber);
        intent.putExtra("expiryMonth", expiryMonth);
        intent.putExtra("expiryYear", expiryYear);

        // Returns the three card values as string extras under cardNumber, expiryMonth and
        // expiryYear.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** This method modifies the original inflated scan activity view by the new ones.
     *
     * **/
    private void setupScanningView() {
        try {
            int closeButtonId = c_2.closeButton;
            // The close button's parent is cast to ConstraintLayout. Each later step relies on
            // that layout, and a lookup or cast failure skips all remaining steps through the
            // catch below.
            ConstraintLayout parent = (ConstraintLayout) findViewById(closeButtonId).getParent();

            //Move Close Button
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the parent's current constraints. Connecting END to the parent and
            // clearing START then pins the close button to the trailing edge.
            constraintSet.clone(parent);
            Button closeButton = ((Button)findViewById(closeButtonId));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            constraintSet.connect(closeButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            constraintSet.clear(closeButton.getId(), ConstraintSet.START);
            constraintSet.applyTo(parent);
            // Margins are in dp converted to pixels: 20 dp from the end and top, none at the
            // start.
            layoutParams.setMarginEnd(DisplayUtils.dpToPx(20));
            layoutParams.setMarginStart(0);
            layoutParams.setMargins(0, DisplayUtils.dpToPx(20), 0 , 0);
            closeButton.setLayoutParams(layoutParams);

            //Modify Scan Rectangle
            View scanRectangle = findViewById(c_2.cardRectangle);
            layoutParams = (ConstraintLayout.LayoutParams) scanRectangle.getLayoutParams();
            layoutParams.setMarginEnd(DisplayUtils.dpToPx(28));
            layoutParams.setMarginStart(DisplayUtils.dpToPx(28));
            scanRectangle.setLayoutParams(layoutParams);
            // INVISIBLE rather than GONE keeps the rectangle's size with its 28 dp side margins,
            // so views constrained to it keep their positions.
            scanRectangle.setVisibility(View.INVISIBLE);

            //Hide not needed views
            findViewById(c_2.scanCard).setVisibility(View.INVISIBLE);

            //Modify Instructions
            int positionCardId = c_2.positionCard;
            TextView instructionsText = findViewById(positionCardId);
            layoutParams = (ConstraintLayout.LayoutParams) instructionsText.getLayoutParams();
            // Only the top margin changes, to 28 dp; the other three keep their inflated values.
            layoutParams.setMargins(layoutParams.leftMargin, DisplayUtils.dpToPx(28), layoutParams.rightMargin, layoutParams.bottomMargin);
            instructionsText.setLayoutParams(layoutParams);
            instructionsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The hold text is the first instruction, replaced later by the scanning and success
            // texts.
            instructionsText.setText(this.getLocalizedText(holdInstructionKey));

            //Hide Flashlight Button
            int flashlightButtonId = c_2.flashlightButton;
            findViewById(flashlightButtonId).setVisibility(View.GONE);

            //Replace the shaded background view with the card corners overlay
            View shadedBackgroundView = findViewById(c_2.shadedBackground);
            // The overlay takes the shaded view's layout params and id, so constraints in the
            // layout that reference that id still resolve to the new view.
            View cardCornersOverlay = new CardCornersOverlay(this, null);
            cardCornersOverlay.setLayoutParams(shadedBackgroundView.getLayoutParams());
            cardCornersOverlay.setId(shadedBackgroundView.getId());
            ViewGroup viewGroup = (ViewGroup) shadedBackgroundView.getParent();
            viewGroup.removeView(shadedBackgroundView);
            // addView appends the overlay as the last child, so it draws above the earlier
            // siblings.
            viewGroup.addView(cardCornersOverlay);

            // Moves the instructions above the overlay, which would otherwise be drawn over them.
            findViewById(positionCardId).bringToFront();
        } catch (Throwable throwable) {
            String errorMessage = "Error setting up the card scanning view. Error: " +
                throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
    }

    /** This method returns the localized text for the given key, from the config or else from the string resources,
     * with its placeholders replaced by the given values.
     * **/
    private String getLocalizedText(String key, String... placeholders) {
        try {
            // A config entry is looked up first and read for the device locale from LocaleUtils. A
            // missing entry or an empty value falls back to the string resource below.
            @Nullable TextItem config = ConfigManager.getInstance(null).getConfiguration().readTextObject(key);
            String item = null;
            if (config != null) {
                @Nullable String locale = LocaleUtils.getLocale(this);
                item = config.readLocalizationValue(locale);
            }
            if (item == null || item.isEmpty()) {
                // A missing string resource is ignored
                try {
                    // getIdentifier returns 0 when no string has this name, and getString(0) then
                    // throws. That throw is swallowed here, leaving item null.
                    item = getString(getResources().getIdentifier(key, "string", getPackageName()));
                } catch (Throwable ignored) {
                }
            }
            // Null means neither the configuration nor the resources had non-empty text.
            if (item == null || item.isEmpty()) {
                return null;
            }

            else {
                // Placeholder names come only from the configuration, so resource text never gets
                // substitutions. Value i replaces placeholder i, and the loop runs once per passed
                // value.
                ArrayList<String> textPlaceholders = getTextPlaceholders(key);
                if (textPlaceholders != null && textPlaceholders.size() > 0) {
                    if (placeholders != null && placeholders.length > 0) {
                        for (int i = 0; i < placeholders.length; i++) {
                            // replaceAll treats the placeholder as a regular expression and the
                            // value as a replacement string. If more values are passed than the
                            // placeholder list holds, get(i) throws and the outer catch returns
                            // null.
                            item = item.replaceAll(textPlaceholders.get(i), placeholders[i]);
                        }
                    }
                }
            }
            return item;
        } catch (Throwable throwable) {
            String errorMessage = "Error getting the text value in card scanning. Error: " +
                    throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
        // Reached only through the catch block, so every failure yields null text after being
        // logged and reported.
        return null;
    }

    /** This method returns the placeholders that exists in the config text from the given key
     *
     * @return The list of placeholders **/
    @Nullable
    private ArrayList<String> getTextPlaceholders(String key) {
        try {
            // Reads the same config entry again, independently of getLocalizedText. A missing
            // entry gives null, and the caller then skips substitution.
            @Nullable TextItem config = ConfigManager.getInstance(null).getConfiguration().readTextObject(key);
            ArrayList<String> placeholders = null;
            if (config != null) {
                placeholders = config.getPlaceholders();
            }
            return placeholders;
        } catch (Throwable throwable) {
            String errorMessage = "Error reading the text placeholder from config file in card scanning. Error: " +
                    throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
        return null;
    }

    /**
     * Depends on errorReporter, which onCreate sets before any view work starts.
     */
    private void reportError(AnalyticsEvent.Builder builder) {
        errorReporter.logEvent(builder);
    }

    /** This method shows the scanning view state  */
    private void showScanningState() {
        try {
            // The guard keeps repeated w callbacks from adding another loading view each time.
            if (this.scanState != ScanState.SCANNING) {
                this.scanState = ScanState.SCANNING;
                int closeButtonId = c_2.closeButton;
                ConstraintLayout parent = (ConstraintLayout) findViewById(closeButtonId).getParent();
                TextView instructions = findViewById(c_2.positionCard);
                instructions.setText(this.getLocalizedText(scanningInstructionKey));
                instructions.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                ConstraintSet constraintSet = new ConstraintSet();
                // The view gets a generated id before it is added, and the id is saved in
                // loadingViewId so showSuccessState can find this view later.
                AppCompatImageView loadingView = new AppCompatImageView(this);
                loadingView.setId(View.generateViewId());
                loadingViewId = loadingView.getId();
                // The view is added before the clone, so the constraint set contains an entry for
                // its id when the connects and applyTo run.
                parent.addView(loadingView);
                constraintSet.clone(parent);
                loadingView.setImageDrawable(DrawableLoader.getDrawable(this, DrawableResources.cardscanning_loading_klarna_inapp_sdk));
                Drawable wrappedDrawable = loadingView.getDrawable();
                // The animation only starts when the loaded drawable supports it; a static
                // drawable is just shown.
                if (wrappedDrawable instanceof Animatable) {
                    ((Animatable) wrappedDrawable).start();
                }
                constraintSet.connect(loadingView.getId(), ConstraintSet.TOP, instructions.getId(), ConstraintSet.TOP);
                constraintSet.connect(loadingView.getId(), ConstraintSet.BOTTOM, instructions.getId(), ConstraintSet.BOTTOM);
                constraintSet.connect(loadingView.getId(), ConstraintSet.END, instructions.getId(), ConstraintSet.START);
                constraintSet.connect(loadingView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                // Chain style 2 is ConstraintSet.CHAIN_PACKED. The indicator and the text are
                // packed side by side and centred together, instead of spread across the row.
                constraintSet.setHorizontalChainStyle(loadingView.getId(), 2);
                // Links the instructions back to the indicator, completing the two-way connection
                // a horizontal chain needs.
                constraintSet.connect(instructions.getId(), ConstraintSet.START, loadingView.getId(), ConstraintSet.END);
                constraintSet.applyTo(parent);
            }
        } catch (Throwable throwable) {
            String errorMessage = "Error showing the scanning state in card scanning. Error: " +
                    throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
    }

    /** This method shows the successful view state  */
    private void showSuccessState(String cardNumber) {
        try {
            // The guard keeps a repeated p callback from adding a second icon.
            if (this.scanState != ScanState.SUCCESS) {
                this.scanState = ScanState.SUCCESS;
                // Stops and hides the indicator from the scanning state. Setting it GONE leaves
                // the new icon as the visible start of the row.
                ImageView loadingView = findViewById(loadingViewId);
                if (loadingView != null) {
                    Drawable wrappedDrawable = loadingView.getDrawable();
                    if (wrappedDrawable instanceof Animatable) {
                        ((Animatable) wrappedDrawable).stop();
                    }
                    loadingView.setVisibility(View.GONE);
                }
                int closeButtonId = c_2.closeButton;
                ConstraintLayout parent = (ConstraintLayout) findViewById(closeButtonId).getParent();
                TextView instructions = findViewById(c_2.positionCard);
                n_2 type = p_2.d(cardNumber);
                // A card number that p_2.d maps to n_2.UNKNOWN gets the generic name Card;
                // otherwise the name comes from type.a(). This name is the single value
                // substituted into the success text.
                String cardName = (type != n_2.UNKNOWN) ? type.a() : "Card";
                instructions.setText(this.getLocalizedText(successInstructionKey, cardName));
                instructions.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                ConstraintSet constraintSet = new ConstraintSet();
                AppCompatImageView iconView = new AppCompatImageView(this);
                iconView.setId(View.generateViewId());
                // As in the scanning state, the icon is added before cloning so its id is part of
                // the constraint set.
                parent.addView(iconView);
                constraintSet.clone(parent);
                // The icon drawable is chosen from the card number's type, through p_2.d and
                // p_2.c.
                iconView.setImageDrawable(DrawableLoader.getDrawable(this, p_2.c(p_2.d(cardNumber))));
                constraintSet.connect(iconView.getId(), ConstraintSet.TOP, instructions.getId(), ConstraintSet.TOP);
                constraintSet.connect(iconView.getId(), ConstraintSet.BOTTOM, instructions.getId(), ConstraintSet.BOTTOM);
                constraintSet.connect(iconView.getId(), ConstraintSet.END, instructions.getId(), ConstraintSet.START);
                constraintSet.connect(iconView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                // A packed chain again, now pairing the icon with the success text and re-pointing
                // the instructions' start to the icon.
                constraintSet.setHorizontalChainStyle(iconView.getId(), 2);
                constraintSet.connect(instructions.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END);
                constraintSet.applyTo(parent);
            }
        } catch (Throwable throwable) {
            String errorMessage = "Error showing the successful state in card scanning. Error: " +
                    throwable.getMessage();
            reportError(AnalyticsEvent.Companion.builder(null, "failedToSetupCardScanningView", errorMessage));
            Logger.logError(this, errorMessage);
        }
    }

    /**
     * Each call moves the screen to the scanning state. Only the first call while not already
     * scanning changes the views, and runTime is unused.
     */
    @Override
    protected void w(long runTime) {
        showScanningState();
    }
}
