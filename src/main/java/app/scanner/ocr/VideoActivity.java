/*
 * Activity that is started for a result, with the type passed both as an extra and as the request
 * code. onCreate reads the type and finishes at once. onDestroy disposes helper when it is set and
 * not yet disposed.
 */
package app.scanner.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;

public class VideoActivity extends AppCompatActivity {

    private Disposable helper;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("type", type);
        // Using type as the request code lets the caller tell which type returned in
        // onActivityResult; a negative code means no result is delivered.
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("type", -1);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        if (helper != null && !helper.isDisposed()) {
            helper.dispose();
        }
        super.onDestroy();
    }
}
