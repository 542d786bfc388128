/*
 * Checks runtime permissions and returns an Observable that emits once. When all are already
 * granted, it answers true at once. When some are missing, it asks through a headless
 * RequestFragment, found or added under TAG in the screen's fragment manager. A helper built on a
 * context that is no FragmentActivity has no fragment manager and answers false without asking.
 * The fragment holds at most one pending subject, which its result callback completes and clears.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Asks the system for runtime permissions and hands the answer on as an Observable: true when
 * every asked permission is granted. The request runs through a headless fragment of the screen,
 * which receives the system's answer.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 0x5052;

    private final Context context;
    private final FragmentManager fragmentManager;

    public PermissionHelper(Activity activity) {
        this.context = activity;
        // Only a FragmentActivity offers the support fragment manager; any other activity leaves
        // it null.
        this.fragmentManager = activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public PermissionHelper(Fragment fragment) {
        this.context = fragment.requireContext();
        // The child fragment manager ties the headless fragment to this fragment's lifetime rather
        // than the activity's.
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public PermissionHelper(Context context) {
        this.context = context;
        this.fragmentManager = context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** isGranted, under the name some screens call. */
    public boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /** Emits once: whether all the permissions are granted (asking the system for the missing ones). */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            // An empty permission list leaves all true, so the result is true without asking.
            all &= isGranted(p);
        }
        if (all) {
            return Observable.just(true);
        }
        if (fragmentManager == null) {
            return Observable.just(false);
        }
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so it is in place before ask() calls
            // requestPermissions. Reusing a found fragment keeps a second one from being added.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.ask(permissions);
    }

    public Observable<Boolean> requestPermission(String permission) {
        return request(permission);
    }

    public Observable<Boolean> requestPermissions(String... permissions) {
        return request(permissions);
    }

    /** Receives the system's answer for the screen it is added to. */
    public static class RequestFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        Observable<Boolean> ask(String[] permissions) {
            if (pending != null) {
                // While an earlier request still waits for its answer, a second request is
                // answered false at once instead of being started.
                return Observable.just(false);
            }
            pending = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return pending;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // A result whose length differs from the asked list counts as not granted. For
            // example, the empty arrays the system delivers on cancellation give false.
            boolean all = grantResults.length == permissions.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            pending.onNext(all);
            pending.onComplete();
            // Clearing pending lets the next ask() start a new request.
            pending = null;
        }
    }
}
