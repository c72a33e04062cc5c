/*
 * Connects SubDocActivity's camera and album image views to their fields and routes taps on them
 * to clickCamera and clickAlbum. Each view gets both a field and a debouncing click listener.
 * unbind clears the fields and listeners, and it throws if run twice.
 */
package abc.scanner.docs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class SubDocActivity_ViewBinding implements Unbinder {
    private SubDocActivity target;

    private View cameraClickView;
    private View albumClickView;

    @UiThread
    public SubDocActivity_ViewBinding(final SubDocActivity target, View view) {
        this.target = target;

        // One lookup serves both the field and the click handler. castView then checks that the
        // view is an ImageView, and otherwise fails with the field name in the message.
        View cameraView = Utils.findRequiredView(view, R.id.doc_children_camera, "field 'mCameraView' and method 'clickCamera'");
        target.mCameraView = Utils.castView(cameraView, R.id.doc_children_camera, "field 'mCameraView'", ImageView.class);
        cameraClickView = cameraView;
        cameraClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCamera();
            }
        });

        View albumView = Utils.findRequiredView(view, R.id.doc_children_album, "field 'mAlbumView' and method 'clickAlbum'");
        target.mAlbumView = Utils.castView(albumView, R.id.doc_children_album, "field 'mAlbumView'", ImageView.class);
        albumClickView = albumView;
        albumClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickAlbum();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubDocActivity currentTarget = target;
        if (currentTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind hits the exception above.
        target = null;

        currentTarget.mCameraView = null;
        currentTarget.mAlbumView = null;

        // Detaching the listeners drops their reference to the activity.
        cameraClickView.setOnClickListener(null);
        cameraClickView = null;
        albumClickView.setOnClickListener(null);
        albumClickView = null;
    }
}
