/*
 * Stand-in for the card-scan library's scan screen (com.getbouncer.cardscan.base.ScanActivityImpl).
 * It shows the library's views (close and flashlight buttons, the card rectangle, the instruction
 * texts over a view-finder background) in a ConstraintLayout, asks for the camera, and, once it may
 * use it, starts scanning: w() is told the scan started, then p() is given the card read. There is
 * no camera model here: the card read is the one the caller passes in the intent's extras
 * (EXTRA_CARD_NUMBER, EXTRA_EXPIRY_MONTH, EXTRA_EXPIRY_YEAR); without one the scan goes on until the
 * user closes the screen. T is set when the camera may be used, w when it was refused.
 */
package com.getbouncer.cardscan.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ScanActivityImpl extends Activity {

    public static final String EXTRA_CARD_NUMBER = "com.getbouncer.cardscan.CARD_NUMBER";
    public static final String EXTRA_EXPIRY_MONTH = "com.getbouncer.cardscan.EXPIRY_MONTH";
    public static final String EXTRA_EXPIRY_YEAR = "com.getbouncer.cardscan.EXPIRY_YEAR";

    private static final int CAMERA_REQUEST_CODE = 110;

    /** The camera may be used. */
    protected boolean T;
    /** The camera was refused. */
    protected boolean w;

    private boolean scanStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildLayout());
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            T = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0) {
            T = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            w = !T;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (T && !scanStarted) {
            scanStarted = true;
            w(SystemClock.uptimeMillis());
            Intent intent = getIntent();
            String cardNumber = intent != null ? intent.getStringExtra(EXTRA_CARD_NUMBER) : null;
            if (cardNumber != null) {
                p(cardNumber, intent.getStringExtra(EXTRA_EXPIRY_MONTH), intent.getStringExtra(EXTRA_EXPIRY_YEAR));
            }
        }
    }

    /**
     * A card was read: by default the screen ends with it.
     */
    protected void p(String cardNumber, String expiryMonth, String expiryYear) {
        Intent result = new Intent();
        result.putExtra("cardNumber", cardNumber);
        result.putExtra("expiryMonth", expiryMonth);
        result.putExtra("expiryYear", expiryYear);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The scan started at runTime (uptime in milliseconds).
     */
    protected void w(long runTime) {
    }

    private ConstraintLayout buildLayout() {
        ConstraintLayout layout = new ConstraintLayout(this);
        d0_2 background = new d0_2(this, null);
        add(layout, background, c_2.shadedBackground);
        add(layout, new View(this), c_2.cardRectangle);
        TextView scanCard = new TextView(this);
        scanCard.setText("Scan card");
        add(layout, scanCard, c_2.scanCard);
        TextView positionCard = new TextView(this);
        positionCard.setText("Position your card in the frame");
        add(layout, positionCard, c_2.positionCard);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        add(layout, close, c_2.closeButton);
        Button flashlight = new Button(this);
        flashlight.setText("Flashlight");
        add(layout, flashlight, c_2.flashlightButton);
        return layout;
    }

    private static void add(ConstraintLayout layout, View view, int id) {
        view.setId(id);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.addView(view, params);
    }
}
