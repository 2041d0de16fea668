/*
 * Clickable text span that opens PermissionActivity's privacy page for the held activity. It draws
 * its text black with no underline, replacing the default link colour and underline.
 */
package app.stark;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.stark.PermissionActivity;

public class PrivacyClickSpan extends ClickableSpan {

    public final PermissionActivity activity;

    public PrivacyClickSpan(PermissionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PermissionActivity.openPrivacyPage(activity);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#000000"));
        ds.setUnderlineText(false);
    }
}
