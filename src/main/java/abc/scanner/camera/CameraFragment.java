/*
 * Hosts the camera preview and implements CameraController so the owning screen can trigger shots,
 * set the flash mode and receive image bytes through a PictureListener. A CameraView callback
 * reports results: a successful shot queues a flash message to FragmentHandler, which briefly
 * shows a background overlay, and hands the bytes to the listener. onResume checks camera
 * availability and permissions before restarting the preview, and onPause stops it. showOcrLoading
 * and hideOcrLoading drive a scanning bar that sweeps down and up over the preview in a loop until
 * hidden. setPictureListener must be called before a shot succeeds, since onPictureTaken uses the
 * listener without a null check.
 */
package abc.scanner.camera;

import abc.scanner.base.BaseFragment;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.util.Logger;
import abc.scanner.util.PermissionUtil;
import abc.scanner.util.ToastUtils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.cameraview.CameraView;
import com.ruelaparicio.smartscanner.R;

import java.lang.ref.WeakReference;

public class CameraFragment extends BaseFragment implements CameraController {
    @BindView(R.id.camera)
    CameraView mCameraView;

    @BindView(R.id.take_pic_bg)
    View mBgView;

    @BindView(R.id.area_iv)
    View mFocusView;

    @BindView(R.id.translate_loading)
    View mOcrLoadingView;

    /**
     * Created in onCreateView and cleared in onDestroy; onPictureTaken and flashBackground use it
     * without a null check, so they rely on running between those two points.
     */
    private FragmentHandler handler;
    /**
     * Controls the loop: onAnimationEnd restarts the set only while this is true, and
     * hideOcrLoading sets it false before cancelling.
     */
    private boolean animating;

    /**
     * Pixels the scan bar travels beyond each edge of the preview; zero means showOcrLoading has
     * not yet captured the sizes.
     */
    int loadingOffset;
    /**
     * Preview height, sampled once on the first showOcrLoading call; later size changes are not
     * picked up.
     */
    int cameraHeight;
    AnimatorSet loadingAnimator;

    protected PictureListener pictureListener;

    /**
     * Turns CameraView events into screen actions: errors, unavailability and a Camera2 failure
     * close the activity, and a captured image goes to pictureListener.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraError(RuntimeException e) {
            Logger.logException(tag, e);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onCameraUnavailable() {
            finishActivity();
            super.onCameraUnavailable();
        }

        @Override
        public void onFocusPoint(float x, float y) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Logger.logDebug(tag, "onCameraClosed");
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Logger.logDebug(tag, "onCameraOpened");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            // A null image means the capture failed: the user sees a toast and the preview is
            // stopped and started again so another shot can be taken.
            if (data == null) {
                ToastUtils.showToast(getActivity(), R.string.photo_failure);
                cameraView.stop();
                cameraView.start();
                return;
            }
            // The flash is queued through the handler rather than shown directly, so
            // flashBackground runs later when the handler processes MSG_FLASH.
            handler.sendEmptyMessage(FragmentHandler.MSG_FLASH);
            // Hides the overlay now; the queued flash message shows it again when it is processed.
            mBgView.setVisibility(View.GONE);
            Logger.logDebug(tag, "onPictureTaken " + data.length);
            pictureListener.onPictureTaken(data);
        }

        @Override
        public void onStartTake() {
            Logger.logDebug(tag, "onStartTake");
        }

        @Override
        public void onCamera2Failed() {
            // Records the Camera2 failure so setupCamera forces the Camera1 path the next time the
            // fragment is created; the activity closes instead of retrying in place.
            AppPreferences.getInstance().putBoolean("use_camera1", true);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it reachable; a
     * message arriving after the fragment has been collected is dropped. It is bound to the looper
     * of the thread that constructs it in onCreateView.
     */
    private static class FragmentHandler extends Handler {
        /**
         * The only message code handleMessage acts on; other codes are ignored.
         */
        public static int MSG_FLASH = 2;
        private WeakReference<CameraFragment> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            CameraFragment f = fragmentRef == null ? null : fragmentRef.get();
            if (f == null) {
                return;
            }
            if (msg.what == MSG_FLASH) {
                f.flashBackground();
            }
        }

        private FragmentHandler(CameraFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

    }

    /**
     * Registers the callback and reads use_camera1, which onCamera2Failed may have set to true on
     * an earlier run.
     */
    private void setupCamera() {
        mCameraView.addCallback(cameraCallback);
        mCameraView.setManualFocusable(true);
        mCameraView.setIsOnlyUseCamera1(AppPreferences.getInstance().getBoolean("use_camera1", false));
    }

    /**
     * Builds a four-step sequence: flip the bar to 180 degrees in 1 ms, sweep it from
     * loadingOffset above the top to loadingOffset below the bottom in 1500 ms, flip back, then
     * sweep up again, so one cycle lasts about 3 seconds. With loadingOffset 126 and a 1000-pixel
     * preview the bar moves from -126 to 1126 and back.
     */
    private void startLoadingAnimation() {
        animating = true;
        ObjectAnimator loadingRotate0 = ObjectAnimator.ofFloat(mOcrLoadingView, "rotation", 0, 180);
        loadingRotate0.setDuration(1);

        ObjectAnimator loadingTranslate0 = ObjectAnimator.ofFloat(mOcrLoadingView, "translationY", -loadingOffset, cameraHeight + loadingOffset);
        loadingTranslate0.setDuration(1500);

        ObjectAnimator loadingRotate1 = ObjectAnimator.ofFloat(mOcrLoadingView, "rotation", 180, 0);
        loadingRotate1.setDuration(1);

        ObjectAnimator loadingTranslate1 = ObjectAnimator.ofFloat(mOcrLoadingView, "translationY", cameraHeight + loadingOffset, -loadingOffset);
        loadingTranslate1.setDuration(1500);

        // Reuses an existing set; hideOcrLoading nulls it, so the next show after a hide starts
        // with a fresh set.
        if (loadingAnimator == null) {
            loadingAnimator = new AnimatorSet();
        }

        loadingAnimator.playSequentially(loadingRotate0, loadingTranslate0, loadingRotate1, loadingTranslate1);
        loadingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end makes the sequence loop; cancel() also fires onAnimationEnd,
                // which is why hideOcrLoading clears animating before cancelling.
                if (animating) {
                    loadingAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        loadingAnimator.start();
    }

    /**
     * Shows the overlay for 150 ms, posting the hide through the same handler so onDestroy's
     * removeCallbacksAndMessages also drops a pending hide.
     */
    public void flashBackground() {
        mBgView.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBgView.setVisibility(View.GONE);
            }
        }, 150);
    }

    public void showOcrLoading() {
        mOcrLoadingView.setVisibility(View.VISIBLE);

        // Zero marks the sizes as not yet measured; the height is read here rather than in
        // onCreateView because a view has no height until it has been laid out.
        if (loadingOffset == 0) {
            loadingOffset = 126;
            cameraHeight = mCameraView.getHeight();
        }

        startLoadingAnimation();
    }

    /**
     * With no animation started, only the visibility changes.
     */
    public void hideOcrLoading() {
        if (loadingAnimator != null) {
            animating = false;
            // animating is already false, so the end event fired by cancel() does not restart the
            // loop.
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        mOcrLoadingView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prepareViews();

        View root = inflater.inflate(R.layout.fragment_camera, container, false);
        // Fields are bound before setupCamera, which uses mCameraView.
        ButterKnife.bind(this, root);
        setupCamera();

        handler = new FragmentHandler(this);

        return root;
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks and messages drops any pending flash or hide so neither touches
        // views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(tag, "onResume");
        // With no usable camera the screen closes before any permission prompt.
        if (!PermissionUtil.isCameraAvailable()) {
            ToastUtils.showToast(getActivity(), R.string.permission_deny);
            finishActivity();
            return;
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Camera and storage permissions are both required; the preview is stopped and then
        // started on every resume.
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA) && PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mCameraView.stop();
            mCameraView.start();
        } else {
            PermissionUtil.requestPermissions(this, permissions, (permissions1, grantResults) -> {
                boolean ok = true;
                // A null result array counts as granted; any single denied permission closes the
                // activity.
                if (grantResults != null) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ok = false;
                            break;
                        }
                    }
                }
                if (ok) {
                    mCameraView.stop();
                    mCameraView.start();
                } else {
                    finishActivity();
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void takePicture() {
        // Ignored while the view is unbound or the camera has not opened, so an early tap does
        // nothing.
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.setAutoFocus(true);
            mCameraView.takePicture();
        }
    }

    @Override
    public void setFlash(int flash) {
        // The flash value is passed to CameraView unchanged.
        mCameraView.setFlash(flash);
    }

    @Override
    public void setPictureListener(PictureListener listener) {
        pictureListener = listener;
    }

    private void prepareViews() {

    }
}
