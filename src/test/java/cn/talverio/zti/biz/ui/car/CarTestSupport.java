package cn.talverio.zti.biz.ui.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import com.smart.android.dialog.TraditionalDialog;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Waiting for the backend stand-in's answers, and reading what a list shows. */
final class CarTestSupport {
    private CarTestSupport() {
    }

    /** Runs the main looper until {@code done} holds (the answer arrives on OkHttp's threads), at most 5 s. */
    static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of every TextView in the rows a RecyclerView holds, row by row joined with "|". */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(list.getChildAt(i), text);
            rows.add(text.toString());
        }
        return rows;
    }

    /** Shows the fragment alone in a screen of the app's theme, the way its host screen adds it. */
    static <F extends Fragment> F host(F fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talverio.zti.biz.R.style.Theme_zti_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** The screen {@code from} started last, set up; it must be of {@code type}. */
    static <A extends Activity> ActivityController<A> follow(Activity from, Class<A> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A screen that finished goes away, as the system takes it down. */
    static void close(ActivityController<?> screen) {
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }

    /** A tap as a person makes it: the screens' onClick ignores taps less than a second apart. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Row {@code index} of the list, laid out. */
    static View row(RecyclerView list, int index) {
        ShadowLooper.idleMainLooper();
        rows(list);
        return list.getChildAt(index);
    }

    /** Taps the positive button of the confirmation shown last (loading dialogs come and go beside it). */
    static void confirmLatest() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof TraditionalDialog && shown.get(i).isShowing()) {
                tap(((TraditionalDialog) shown.get(i)).getPositiveButton());
                return;
            }
        }
        throw new AssertionError("no confirmation shown");
    }

    /** Submits the date picker shown last at the date it opened on. */
    static void pickDate() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View submit = shown.get(i).findViewById(com.bigkoo.pickerview.R.id.btnSubmit);
            if (submit != null && shown.get(i).isShowing()) {
                tap(submit);
                return;
            }
        }
        throw new AssertionError("no date picker shown");
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            if (text.length() > 0) text.append('|');
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
