/*
 * Replacement for the rating dialog library's FiveStarsDialog, which no registry here serves.
 * showAfter(n) counts launches in SharedPreferences and from the n-th on, until a rating is given,
 * shows a dialog with a five-star RatingBar (built in code, so no resources are needed). A rating
 * above the upper bound opens the app's store page; one at or below it goes to the negative review
 * listener. In force mode a tap on the stars acts at once, otherwise the OK button does.
 * "Keyinroq" puts the question off to a later launch.
 */
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {
    private static final String PREFS = "fivestarsdialog";
    private static final String LAUNCHES = "launches";
    private static final String DONE = "done";

    private final Context context;
    private final SharedPreferences prefs;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private AlertDialog dialog;

    /**
     * supportEmail is ignored here, so a low rating with no negative review listener does nothing;
     * the library would open an email to that address instead.
     */
    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    public void showAfter(int launches) {
        int count = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putInt(LAUNCHES, count).apply();
        if (count >= launches && !prefs.getBoolean(DONE, false)) {
            show();
        }
    }

    private void show() {
        TextView text = new TextView(context);
        text.setText(rateText);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNeutralButton("Keyinroq", null);
        if (!forceMode) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    rate((int) ratingBar.getRating());
                }
            });
        } else {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    if (fromUser) {
                        dialog.dismiss();
                        rate((int) rating);
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    private void rate(int stars) {
        prefs.edit().putBoolean(DONE, true).apply();
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        if (stars > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        }
    }
}
