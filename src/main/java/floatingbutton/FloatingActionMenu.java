package floatingbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.coloros.common.utils.CompatibilityUtils;

import app.shortcut2.ShortcutConfig;
import app.shortcut2.ShortcutOperation;
import app.shortcut3.BallActionListener;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;
import tormeza.view.ColorRes;
import tormeza.view.DimenRes;
import tormeza.view.IdRes;
import tormeza.view.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The circular menu of the click-mode ball: one button per click operation that has a shortcut,
 * laid out on an arc of action_menu_radius around the ball, each in a window of its own. The arc
 * runs from the start to the end angle that the ball reports as it docks (in degrees, 0 pointing
 * right and 90 down): 90 to -90 on the left edge, 90 to 270 on the right edge.
 */
public class FloatingActionMenu {
    private static final String TAG = "FloatingActionMenu";

    /**
     * Told the arc's angles whenever the ball changes the edge it docks to.
     */
    public interface AngleChangeListener {
        void onAngleChanged(int startAngle, int endAngle);
    }

    private final Context mContext;
    private final FloatingActionButton mMainButton;
    private final WindowManager mWindowManager;
    private final List<View> mItems = new ArrayList<>();
    private BallActionListener mActionListener;
    private int mStartAngle = 90;
    private int mEndAngle = 270;
    private boolean mOpen;

    public FloatingActionMenu(Context context, FloatingActionButton mainButton) {
        mContext = context;
        mMainButton = mainButton;
        mWindowManager = CompatibilityUtils.getWindowManager(context);
    }

    public void setActionListener(BallActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Builds one button for each click operation, in button order, skipping shortcut_none and
     * shortcuts without a menu icon. An open menu is laid out again.
     */
    public void setOperations(List<ShortcutOperation> operations) {
        boolean wasOpen = mOpen;
        close();
        mItems.clear();
        if (operations == null) {
            return;
        }
        for (String button : ShortcutConfig.CLICK_BUTTONS) {
            ShortcutOperation operation = DeviceFeatures.findOperation(operations, "click", button);
            if (operation == null) {
                continue;
            }
            Object icon = ShortcutConfig.MENU_ICON_RES.get(operation.shortcutAction);
            if (icon instanceof Integer && (Integer) icon > 0) {
                mItems.add(createItem(button, (Integer) icon, operation.shortcutAction));
            }
        }
        if (wasOpen) {
            open();
        }
    }

    private View createItem(final String type, int iconRes, String shortcut) {
        View item = View.inflate(mContext, LayoutRes.fab_option, null);
        TextView option = item.findViewById(IdRes.tv_option);
        option.setBackgroundResource(iconRes);
        option.setBackgroundTintList(ColorStateList.valueOf(
                mContext.getColor(ColorRes.tormeza_float_menu_icon_tint_color)));
        Object title = ShortcutConfig.SHORTCUT_TITLE_RES.get(shortcut);
        if (title instanceof Integer) {
            item.setContentDescription(mContext.getString((Integer) title));
        }
        item.setTag(type);
        item.setOnClickListener(v -> {
            close();
            if (mActionListener != null) {
                mActionListener.onAction(type);
            }
        });
        return item;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void onAngleChanged(int startAngle, int endAngle) {
        if (mStartAngle == startAngle && mEndAngle == endAngle) {
            return;
        }
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        if (mOpen) {
            layoutItems(true);
        }
    }

    public void open() {
        if (mOpen || mItems.isEmpty()) {
            return;
        }
        mOpen = true;
        layoutItems(false);
    }

    public void close() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        for (View item : mItems) {
            try {
                mWindowManager.removeViewImmediate(item);
            } catch (IllegalArgumentException | IllegalStateException e) {
                FloatLogger.error(TAG, "close e = " + e.getMessage());
            }
        }
    }

    /**
     * Puts item i of n at the angle start + (end - start) * i / (n - 1) on the arc around the
     * ball's centre; a single item sits halfway.
     */
    private void layoutItems(boolean update) {
        WindowManager.LayoutParams main = mMainButton.mLayoutParams;
        int size = mContext.getResources().getDimensionPixelSize(DimenRes.sub_action_button_size);
        int radius = mContext.getResources().getDimensionPixelSize(DimenRes.action_menu_radius);
        float centerX = main.x + main.width / 2f;
        float centerY = main.y + main.height / 2f;
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            float fraction = count == 1 ? 0.5f : (float) i / (count - 1);
            double angle = Math.toRadians(mStartAngle + (mEndAngle - mStartAngle) * fraction);
            WindowManager.LayoutParams params = FloatingActionButton.createLayoutParams(mContext);
            params.width = size;
            params.height = size;
            params.x = (int) (centerX + radius * Math.cos(angle) - size / 2f);
            params.y = (int) (centerY + radius * Math.sin(angle) - size / 2f);
            View item = mItems.get(i);
            try {
                if (update) {
                    mWindowManager.updateViewLayout(item, params);
                } else {
                    mWindowManager.addView(item, params);
                }
            } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
                FloatLogger.error(TAG, "layout e = " + e.getMessage());
            }
        }
    }
}
