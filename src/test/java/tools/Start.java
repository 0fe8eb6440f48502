package tools;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.coloros.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the program under Robolectric, its host here: App is created from the manifest, then,
 * as the system properties ask, a screen is opened by its intent action or class and printed as a
 * view tree, a provider is called or queried by authority, or a broadcast is sent by action.
 * Run through the README's start command; with no property it starts App and prints its hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + " hooks " + ((App) app).hooks);
        String action = System.getProperty("start.action");
        String activity = System.getProperty("start.activity");
        if (action != null || activity != null) {
            Intent intent = activity != null ? new Intent().setComponent(new ComponentName(app, activity)) : new Intent(action);
            if (activity == null) {
                intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
            }
            putExtras(intent, System.getProperty("start.extras"));
            Activity screen;
            try {
                screen = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("screen " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
            print(screen.getWindow().getDecorView(), "  ");
            if (screen instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PreferenceFragmentCompat
                            && ((PreferenceFragmentCompat) fragment).getPreferenceScreen() != null) {
                        System.out.println("preferences of " + fragment.getClass().getName());
                        print(((PreferenceFragmentCompat) fragment).getPreferenceScreen(), "  ");
                    }
                }
            }
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next);
            }
        }
        String authority = System.getProperty("start.provider");
        if (authority != null) {
            Uri uri = Uri.parse("content://" + authority + System.getProperty("start.path", ""));
            String method = System.getProperty("start.method");
            if (method != null) {
                Bundle extras = new Bundle();
                putExtras(extras, System.getProperty("start.extras"));
                Bundle result = app.getContentResolver().call(uri, method, System.getProperty("start.arg"), extras);
                System.out.println("call " + method + " -> " + (result == null ? null : bundleText(result)));
            } else {
                try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
                    System.out.println("query " + uri + " -> " + (cursor == null ? null : cursor.getCount() + " rows"));
                    while (cursor != null && cursor.moveToNext()) {
                        StringBuilder row = new StringBuilder("  ");
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                        }
                        System.out.println(row);
                    }
                }
            }
        }
        String broadcast = System.getProperty("start.broadcast");
        if (broadcast != null) {
            Intent intent = new Intent(broadcast);
            putExtras(intent, System.getProperty("start.extras"));
            app.sendBroadcast(intent);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("broadcast " + broadcast + " sent; started service "
                    + Shadows.shadowOf(app).getNextStartedService() + ", activity " + Shadows.shadowOf(app).getNextStartedActivity());
        }
    }

    /** Extras as key=value pairs separated by commas; whole numbers become ints. */
    private static void putExtras(Object target, String extras) {
        if (extras == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (String pair : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv[1].matches("-?\\d+")) {
                bundle.putInt(kv[0], Integer.parseInt(kv[1]));
            } else {
                bundle.putString(kv[0], kv[1]);
            }
        }
        if (target instanceof Intent) {
            ((Intent) target).putExtras(bundle);
        } else {
            ((Bundle) target).putAll(bundle);
        }
    }

    private static String bundleText(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            text.append(key).append('=').append(bundle.get(key)).append(", ");
        }
        return text.append('}').toString();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void print(Preference preference, String indent) {
        StringBuilder line = new StringBuilder(indent).append(preference.getClass().getSimpleName())
                .append(" key=").append(preference.getKey())
                .append(" title=\"").append(preference.getTitle()).append('"');
        if (preference.getSummary() != null) {
            line.append(" summary=\"").append(preference.getSummary()).append('"');
        }
        if (preference instanceof androidx.preference.TwoStatePreference) {
            line.append(((androidx.preference.TwoStatePreference) preference).isChecked() ? " checked" : " unchecked");
        }
        if (!preference.isEnabled()) {
            line.append(" disabled");
        }
        if (!preference.isVisible()) {
            line.append(" hidden");
        }
        System.out.println(line);
        if (preference instanceof PreferenceGroup) {
            for (int i = 0; i < ((PreferenceGroup) preference).getPreferenceCount(); i++) {
                print(((PreferenceGroup) preference).getPreference(i), indent + "  ");
            }
        }
    }
}
