/*
 * Base fragment that reports visibility changes through onVisibilityChanged and guards access to
 * the host activity. Visibility comes from two sources: the lifecycle, where onResume and onStop
 * report it when the user-visible hint is set, and setUserVisibleHint calls, which the firstResume
 * flag ignores until the first onResume. Helpers that act on the host go through getHostActivity
 * and do nothing when it returns null, while the startActivity overrides only check that the
 * fragment is attached.
 */
package abc.scanner.base;

import abc.scanner.util.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected final String tag = getClass().getSimpleName();
    protected final String TAG = tag;

    /**
     * Hook for subclasses; the base version only logs. It is called with true on resume and false
     * on stop while the hint is set, and on every hint change after the first resume.
     */
    protected void onVisibilityChanged(boolean visible) {
        Logger.logVerbose(tag, "onVisibilityChanged " + visible);
    }

    protected final void setActivityResult(int code) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.setResult(code);
        }
    }

    protected void finishActivity() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Nullable
    public Activity getHostActivity() {
        // Returns null when the fragment is detached or the host is finishing, and on API 17+ also
        // when the host is destroyed. Below API 17, a destroyed activity that is not finishing is
        // still returned, because isDestroyed is unavailable there.
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity;
        }
        if (activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(tag, "onDestroy--------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(tag, "onDestroyView--------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logDebug(tag, "onDetach--------");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the check so later hint changes are reported directly. Example: a hint of
        // true set before the first resume is skipped in setUserVisibleHint and reported once
        // here.
        firstResume = false;
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getUserVisibleHint()) {
            onVisibilityChanged(false);
        }
        Logger.logDebug(tag, "onStop--------");
    }

    /**
     * Starts true and is cleared only in onResume. As an instance field, it is initialized at
     * construction wherever it sits in the class.
     */
    private boolean firstResume = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (firstResume) {
            return;
        }
        onVisibilityChanged(isVisibleToUser);
        Logger.logDebug(tag, "setUserVisibleHint--------" + isVisibleToUser);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void startActivity(Intent intent) {
        // Checks attachment only, not whether the host is finishing. When the fragment is
        // detached, the request is logged and dropped instead of reaching the support Fragment,
        // which throws in that state. The other three start overrides follow the same pattern.
        if (getActivity() == null) {
            Logger.logWarning(tag, "startActivity: activity is null");
        } else {
            super.startActivity(intent);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() == null) {
            Logger.logWarning(tag, "startActivity: activity is null");
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }


    public void setActivityTitle(CharSequence title) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (getActivity() == null) {
            Logger.logWarning(tag, "startActivity: activity is null");
        } else {
            super.startActivity(intent, options);
        }
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (getActivity() == null) {
            Logger.logWarning(tag, "startActivity: activity is null");
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
}
