/*
 * Builds styled toasts from one layout. The public presets (error, success, warning, message,
 * withIcon) pick an icon and a frame color, then go through styled or straight into custom. custom
 * inflates the layout, tints the frame and fills in the icon and text. The returned Toast is not
 * shown here; callers pass it to CartUtils.showToast. Every preset uses defaultTextColor for the
 * text and asks for the frame to be tinted.
 */
package app.styledtoast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.rennoro.shop.R;

/**
 * Styled toasts: the text on a rounded, tinted frame, optionally with an icon. The toast is only
 * built here; CartUtils.showToast shows its view.
 */
public class ToastUtils {

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int textColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        // The empty text is never seen: setView below replaces the toast's own content with the
        // inflated layout, so makeText only carries the duration.
        Toast toast = Toast.makeText(context, "", duration);
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        // mutate gives this toast its own drawable state, so the color filter does not tint other
        // drawables loaded from the same frame resource.
        Drawable frame = AppCompatResources.getDrawable(context, R.drawable.toast_frame).mutate();
        if (shouldTint) {
            frame.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        layout.setBackground(frame);
        ImageView toastIcon = layout.findViewById(R.id.toast_icon);
        // An icon needs both conditions; otherwise the view is GONE rather than empty, so it takes
        // no room beside the text.
        if (withIcon && icon != null) {
            toastIcon.setImageDrawable(icon);
        } else {
            toastIcon.setVisibility(View.GONE);
        }
        TextView toastText = layout.findViewById(R.id.toast_text);
        toastText.setText(message);
        toastText.setTextColor(textColor);
        toast.setView(layout);
        return toast;
    }

    public static Toast error(Context context, CharSequence message) {
        // The two-argument error uses the short duration and shows the icon.
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return styled(context, message, R.drawable.ic_clear_white_24dp, R.color.errorColor, duration, withIcon);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return styled(context, message, R.drawable.ic_check_white_24dp, R.color.successColor, duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return styled(context, message, R.drawable.ic_error_outline_white_24dp, R.color.warningColor, duration, true);
    }

    /**
     * A plain toast: no icon, neutral frame.
     */
    public static Toast message(Context context, CharSequence message, int duration) {
        // A null icon with withIcon false keeps the icon view hidden, and the frame is tinted with
        // normalColor.
        return withIcon(context, message, duration, null, false);
    }

    /**
     * A plain toast with the given icon.
     */
    public static Toast withIcon(Context context, CharSequence message, int duration, Drawable icon, boolean withIcon) {
        return custom(context, message, icon, ContextCompat.getColor(context, R.color.normalColor),
                ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * Resolves resource ids for the error, success and warning presets. For example, error passes
     * ic_clear_white_24dp and errorColor, which become the drawable and the tint int that custom
     * takes.
     */
    private static Toast styled(Context context, CharSequence message, int iconId, int colorId, int duration, boolean withIcon) {
        return custom(context, message, AppCompatResources.getDrawable(context, iconId), ContextCompat.getColor(context, colorId),
                ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }
}
