/*
 * Robolectric test that starts MainActivity with a launcher intent, then reads its views in screen
 * order: the action bar title, one line per row in the container, and the empty-state text. It
 * then draws the window's decor view into a bitmap and writes it as a PNG.
 */
package org.cydero.shwenote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity as Android launches the launcher activity, prints what its
 * screen shows and saves target/main-screen.png. Run with: mvn -q test -Dtest=ShowMainScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    @Test
    public void start() throws Exception {
        // Setting the class name explicitly makes the activity receive the same action and
        // category a home-screen launch sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("org.cydero.shwenote", MainActivity.class.getName());
        // setup() runs the lifecycle through resume and makes the activity visible, so the views
        // are laid out; otherwise the decor view width and height would be zero and createBitmap
        // would throw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        // Each child is treated as a row holding all four text views; a missing id makes text()
        // throw.
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            System.out.println(text(row, R.id.title) + " | " + text(row, R.id.desc) + " | "
                    + text(row, R.id.note_date) + " " + text(row, R.id.note_time));
        }
        TextView empty = (TextView) activity.findViewById(android.R.id.empty);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes draw() produce real pixels; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
