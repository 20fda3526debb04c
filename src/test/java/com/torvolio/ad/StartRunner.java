/*
 * Builds MainActivity the way a launch does and prints three things: its view tree from the
 * container down, the objects the bridge registered as logged under the DWebView tag, and the
 * address the web view last loaded.
 */
package com.torvolio.ad;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Start runner: creates MainActivity as the launcher does and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity layout:");
        print(activity.findViewById(R.id.container), "  ");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DWebView")) {
            System.out.println("bridge: " + item.msg);
        }
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("page address: " + shadowOf(webView).getLastLoadedUrl());
    }

    private static void print(View view, String indent) {
        // Views without an id print no suffix, since getResourceEntryName would throw for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getName() + id);
        // Children are printed depth first, each level indented two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
